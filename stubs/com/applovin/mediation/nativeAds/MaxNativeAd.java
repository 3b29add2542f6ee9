// Stand-in for AppLovin MAX's native ad assets: only the media aspect ratio (1.91:1).
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {

    public float getMediaContentAspectRatio() {
        return 1.91f;
    }
}
