package com.jaltavik.adapters;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

/**
 * A still-loading LevelPlay rewarded video parked at C2S timeout. It takes the SDK's callbacks
 * over: when the ad is ready it keeps its AdInfo for the next request; when the load fails it
 * leaves the pool.
 */
public class IronSourceCacheEntry implements LevelPlayRewardedVideoManualListener {
    private final String key;
    private volatile boolean loadAds;
    private AdInfo videoAdInfo;
    private long startRotaRequestTime;

    public IronSourceCacheEntry(String key, int adType) {
        this.key = key;
        IronSource.setLevelPlayRewardedVideoManualListener(this);
    }

    public boolean isLoadAds() {
        return loadAds;
    }

    public AdInfo getVideoAdInfo() {
        return videoAdInfo;
    }

    public long getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(long startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        videoAdInfo = adInfo;
        loadAds = true;
    }

    @Override
    public void onAdLoadFailed(IronSourceError error) {
        IronSourceCachePool.removeIronSourceAds(key);
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
    }

    @Override
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
    }

    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {
    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
    }
}
