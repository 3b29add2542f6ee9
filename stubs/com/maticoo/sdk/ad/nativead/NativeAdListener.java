// Stand-in for the Maticoo SDK's native ad listener.
package com.maticoo.sdk.ad.nativead;

import com.maticoo.sdk.ad.utils.error.Error;

public interface NativeAdListener {
    void onAdLoadSuccess(String placementId, NativeAd nativeAd);

    void onAdLoadFailed(String placementId, Error error);

    void onAdClicked(String placementId);

    void onAdDisplayed(String placementId);

    void onAdDisplayFailed(String placementId, Error error);

    void onAdClosed(String placementId);
}
