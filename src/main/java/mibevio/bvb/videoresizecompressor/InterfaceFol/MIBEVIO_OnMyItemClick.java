/*
 * Click callback that receives a position and a file path string.
 */
package mibevio.bvb.videoresizecompressor.InterfaceFol;

public interface MIBEVIO_OnMyItemClick {
    void OnMyClick(int pos, String path);
}
