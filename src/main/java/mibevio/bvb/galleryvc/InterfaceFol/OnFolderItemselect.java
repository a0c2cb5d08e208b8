/*
 * Callback contract for a folder row tap, passing its position and bucket model.
 */
package mibevio.bvb.galleryvc.InterfaceFol;

import mibevio.bvb.galleryvc.ModelFol.BucketMod;

public interface OnFolderItemselect {
    public void onMyClick(int pos, BucketMod mod);
}
