/*
 * Callback contract for an item tap, passing its position and a string.
 */
package mibevio.bvb.galleryvc.InterfaceFol;

public interface OnMyItemClick {
    public void OnMyClick(int pos, String str);
}
