// Stand-in for Google Mobile Ads (no registry here serves it): no ad is ever loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Starts nothing. */
public class MobileAds {
    /**
     * The listener is never called, unlike the real one.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
