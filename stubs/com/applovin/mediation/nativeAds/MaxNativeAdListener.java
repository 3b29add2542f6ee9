// Stand-in for AppLovin MAX's native ad listener.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

/**
 * In this stub every method is abstract, so an implementer must supply all four; AppLovin MAX's
 * MaxNativeAdListener is a class with empty bodies to override.
 */
public interface MaxNativeAdListener {
    void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad);

    void onNativeAdLoadFailed(String adUnitId, MaxError error);

    void onNativeAdClicked(MaxAd ad);

    void onNativeAdExpired(MaxAd ad);
}
