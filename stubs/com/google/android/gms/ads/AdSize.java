// Stand-in for Google Mobile Ads (no registry here serves it): no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public class AdSize {
    private final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The given width with a standard 50 dp banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height fixed; the real adaptive size varies.
        return new AdSize(width, 50);
    }
}
