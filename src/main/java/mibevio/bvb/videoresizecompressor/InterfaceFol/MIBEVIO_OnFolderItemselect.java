/*
 * Callback that receives a clicked position and the bucket model at that position.
 */
package mibevio.bvb.videoresizecompressor.InterfaceFol;

import mibevio.bvb.videoresizecompressor.ModelFol.MIBEVIO_BucketMod;

public interface MIBEVIO_OnFolderItemselect {
    void onMyClick(int position, MIBEVIO_BucketMod bucketMod);
}
