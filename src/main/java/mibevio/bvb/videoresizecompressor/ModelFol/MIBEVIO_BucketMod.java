package mibevio.bvb.videoresizecompressor.ModelFol;

import mibevio.bvb.galleryvc.ModelFol.BucketMod;

/**
 * A video folder of the app's own screens; the same fields as the picker library's BucketMod.
 */
public class MIBEVIO_BucketMod extends BucketMod {
    /**
     * Adds nothing, so the getters behave as in BucketMod.
     */
    public MIBEVIO_BucketMod(String id, String name, String path, int count) {
        super(id, name, path, count);
    }
}
