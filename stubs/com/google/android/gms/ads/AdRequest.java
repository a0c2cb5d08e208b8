// Stand-in for Google Mobile Ads (no registry here serves it): no ad is ever loaded or shown.
package com.google.android.gms.ads;

/** An ad request; carries nothing, since no ad is fetched. */
public class AdRequest {
}
