package com.jaltavik.adapters;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * A MAX rewarded or interstitial ad parked in RewardAdCache after its request timed out. It
 * listens to the ad until the adapter that takes it over sets its own listener: a fill marks it
 * loaded with the filled ad, a failure drops it from the cache. It also receives the creative id
 * when that comes late and forwards it to the adapter that took the ad over.
 */
public class CachedRewardAd implements MaxAdReviewListener {
    private final String key;
    private MaxRewardedAd rewardedAd;
    private MaxInterstitialAd interstitialAd;
    private volatile boolean loadAds;
    private MaxAd adInfo;
    private long startRotaRequestTime;
    private String creativeId;
    private MaxAdReviewListener maxAdReviewListener;

    private final MaxRewardedAdListener loadListener = new MaxRewardedAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            adInfo = ad;
            loadAds = true;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            RewardAdCache.removeMaxAds(key);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
        }
    };

    public CachedRewardAd(String key, MaxRewardedAd rewardedAd) {
        this.key = key;
        this.rewardedAd = rewardedAd;
        rewardedAd.setListener(loadListener);
    }

    public CachedRewardAd(String key, MaxInterstitialAd interstitialAd) {
        this.key = key;
        this.interstitialAd = interstitialAd;
        interstitialAd.setListener(loadListener);
    }

    @Override
    public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
        this.creativeId = creativeId;
        if (maxAdReviewListener != null) {
            maxAdReviewListener.onCreativeIdGenerated(creativeId, ad);
        }
    }

    public boolean isLoadAds() {
        return loadAds;
    }

    public MaxAd getAdInfo() {
        return adInfo;
    }

    public MaxRewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public long getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(long startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setMaxAdReviewListener(MaxAdReviewListener maxAdReviewListener) {
        this.maxAdReviewListener = maxAdReviewListener;
    }
}
