// Stand-in for the Google Mobile Ads SDK (AdMob, com.google.android.gms:play-services-ads), which is not
// served here: public API names only, and only the members the app calls.
package com.google.android.gms.ads;

/** Told the outcome of a full-screen ad load; the stand-in's loads always succeed. */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {}

    public void onAdFailedToLoad(LoadAdError adError) {}
}
