// Stand-in for the ConsentSDK library (no registry here serves it): asks for no consent.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Hands out ad requests for the ad stand-in. */
public class ConsentSDK {
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
