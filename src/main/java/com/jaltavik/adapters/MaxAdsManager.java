package com.jaltavik.adapters;

import android.content.Context;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;

import config.AdzConfig;

/**
 * Adds Amazon's demand to MAX banners and rewarded ads. The Amazon SDK is not part of this
 * project, so there is no Amazon bid to attach and the ads load with MAX's own demand.
 */
public class MaxAdsManager {
    private static final MaxAdsManager instance = new MaxAdsManager();

    public static MaxAdsManager getInstance() {
        return instance;
    }

    public void addMaxAmazonBanner(Context context, AdzConfig adzConfig, MaxAdView adView) {
    }

    public void addMaxAmazonVideo(Context context, AdzConfig adzConfig, MaxRewardedAd rewardedAd) {
    }
}
