// Stand-in for Google Mobile Ads (no registry here serves it): no ad is ever loaded or shown.
package com.google.android.gms.ads;

/** Ad events; never called, since no ad is shown. */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
