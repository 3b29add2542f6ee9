// Stand-in for Google Mobile Ads' AdListener: the ad events of a banner or of an AdLoader, with
// both the older (int error code, left application) and the newer (LoadAdError) callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}
    public void onAdClosed() {}
    public void onAdFailedToLoad(int errorCode) {}
    public void onAdFailedToLoad(LoadAdError adError) {}
    public void onAdImpression() {}
    public void onAdLeftApplication() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
}
