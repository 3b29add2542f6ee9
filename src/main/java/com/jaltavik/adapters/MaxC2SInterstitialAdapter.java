/*
 * Loads and shows an AppLovin MAX interstitial for client-side bidding, giving the ad's revenue as
 * its bid price and passing display events through the video callbacks (started, completed,
 * rewarded, closed). startRequestAd waits for SDK init, then either adopts an interstitial left in
 * RewardAdCache by an earlier timed-out request or creates a new one in loadAd. requestC2STimeOut
 * puts an unfinished interstitial into that cache under the key "pid_" plus
 * getPlatAdzCodeAdzTypeKey(), and isRequestingC2SInstanceAds checks the same key. Load results go
 * through notifyAdLoad, which posts to the main thread 500 ms later and sets ecpm and the extra
 * report parameters.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.utils.LogUtil;

import java.util.HashMap;

public class MaxC2SInterstitialAdapter extends BaseAdsAdapter {
    public static final int JALTAVIK_C2S_ID = 242;
    public static final String TAG = "------Max C2S Inters To Video ";
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    private String mPid;
    private MaxInterstitialAd interstitialAd;
    private String mIntersLoadName;
    /**
     * Set when loadAd creates an instance here; requestC2STimeOut only caches ads whose load this
     * adapter itself started.
     */
    private boolean isStartLoad;
    /**
     * Marks that the current interstitial was taken over from RewardAdCache instead of loaded by
     * this adapter.
     */
    private boolean isCacheInstance;
    /**
     * Cleared before each show and set on display, so onAdHidden reports completion and reward
     * only for an ad that was actually displayed.
     */
    private volatile boolean canReportVideoComplete = false;
    /**
     * Revenue of the loaded ad, reset to 0 at every new load and returned by getSDKPrice when
     * positive.
     */
    private double ecpm = 0;

    /**
     * Cache entry that should receive the creative id when it arrives after a timeout; the review
     * listener in loadAd forwards to it.
     */
    private MaxAdReviewListener maxCreativeIdListener;

    /**
     * Cleared at the start of every request and filled by setBidPlatformId;
     * getExtraReportParameter returns this map itself.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    public MaxC2SInterstitialAdapter(Context context, com.jh.config.DAUJaltaVikDistribConfig jaltaVikConfig
            , com.jh.listenser.DAUVideoCoreListener adCallback
            , config.AdzConfig adzConfig) {
        super(context, jaltaVikConfig, adCallback, adzConfig);

    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String[] adIds = jaltaVikConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        String mPid = adIds[0];
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        String cacheKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
        CachedRewardAd cachedInstanceAds = RewardAdCache.getMaxAds(cacheKey);
        if (cachedInstanceAds == null) {
            return false;
        }
        return !cachedInstanceAds.isLoadAds();
    }

    @Override
    public double getSDKPrice() {
        return ecpm > 0 ? ecpm : 0;
    }

    @Override
    public void requestC2STimeOut() {
        // If the creative id is already known it is stored on the entry; otherwise the entry
        // becomes maxCreativeIdListener and receives the id later.
        log("requestC2STimeOut isStartLoad " + isStartLoad + " interstitialAd " + interstitialAd);
        // Keep the still-loading ad in the cache so a later request can pick it up
        if (isStartLoad && interstitialAd != null && !interstitialAd.isReady()) {
            String cacheKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
            CachedRewardAd cachedInstanceAds = new CachedRewardAd(cacheKey, interstitialAd);
            if (!TextUtils.isEmpty(creativeId)) {
                cachedInstanceAds.setCreativeId(creativeId);
            } else {
                maxCreativeIdListener = cachedInstanceAds;
            }
            RewardAdCache.putMaxAds(cacheKey, cachedInstanceAds);
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            // After a timeout the instance keeps its listener, because it may sit in
            // RewardAdCache, and a later request that adopts it replaces the listener.
            if (!isTimeOut) {
                interstitialAd.setListener(null);
                interstitialAd = null;
            }
        }
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean startRequestAd() {
        if (extraReportParameter.size() > 0)
            extraReportParameter.clear();
        String[] adIds = jaltaVikConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
            return false;
        }
        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).
                setMediationProvider("max");
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new ApplovinInitHelper.InitCallback() {
            @Override
            public void onInitSucceed(Object initialization) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // A request that already timed out before init finished loads nothing.
                if (isTimeOut) {
                    return;
                }
                log("onInitSucceed");
                String cacheKey = mPid + "_" + getPlatAdzCodeAdzTypeKey();
                CachedRewardAd cachedInstanceAds = RewardAdCache.getMaxAds(cacheKey);
                if (cachedInstanceAds == null) {
                    loadAd();
                } else {
                    // An entry whose isLoadAds() is true is adopted: removed from the cache,
                    // rewired to adListener, given its creative id now or by listener, and
                    // reported as loaded. An entry with isLoadAds() false leads to neither a load
                    // nor a callback here.
                    boolean isLoadAds = cachedInstanceAds.isLoadAds();
                    if (isLoadAds) {
                        if (cachedInstanceAds.getInterstitialAd() == null) {
                            return;
                        }
                        isCacheInstance = true;
                        RewardAdCache.removeMaxAds(cacheKey);
                        interstitialAd = cachedInstanceAds.getInterstitialAd();
                        interstitialAd.setListener(adListener);
                        if (!TextUtils.isEmpty(cachedInstanceAds.getCreativeId())) {
                            setCreativeId(cachedInstanceAds.getCreativeId());
                        } else {
                            cachedInstanceAds.setMaxAdReviewListener(new MaxAdReviewListener() {
                                @Override
                                public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                    setCreativeId(s);
                                }
                            });
                        }
                        notifyAdLoad(cachedInstanceAds.getAdInfo());
                    }
                }
            }

            @Override
            public void onInitFail(Object initialization) {
                log("onInitFail");
                notifyRequestAdFail("onInitFail");
            }


        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Reset before showing so a display flag from an earlier show cannot trigger
                // completion for this one.
                canReportVideoComplete = false;
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }

        });

    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void loadAd() {
        // Every call replaces interstitialAd with a new instance bound to the current activity and
        // zeroes ecpm until the next load.
        isStartLoad = true;
        interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        ecpm = 0;
        interstitialAd.setListener(adListener);
        interstitialAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
                // Forwards the id to the cache entry registered at timeout, so a later request
                // that adopts the ad still gets it.
                if (maxCreativeIdListener != null) {
                    maxCreativeIdListener.onCreativeIdGenerated(s, maxAd);
                }
            }
        });
        interstitialAd.loadAd();
    }

    MaxAdListener adListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            log("onAdLoaded");
            notifyAdLoad(maxAd);
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            log("onAdLoadFailed: " + maxError.getMessage());
            notifyRequestAdFail(maxError.getMessage());
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("onAdDisplayed");
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("onAdHidden");
            // Completion and reward need a prior onAdDisplayed; the close notification is always
            // sent.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log(" onAdDisplayFailed :" + maxError.getMessage());
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }
    };

    private void notifyAdLoad(final MaxAd maxAd) {
        // A null ad, possible when a cached entry has no ad info, is ignored. The network name
        // keeps its previous value when the ad reports none.
        if (maxAd == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (maxAd.getNetworkName() != null) {
                    mIntersLoadName = maxAd.getNetworkName();
                }
                log(" Inter Loaded name : " + mIntersLoadName + " pid " + maxAd.getNetworkPlacement());
                // The ad's revenue becomes the bid price passed to notifyRequestAdSuccess and
                // returned by getSDKPrice.
                ecpm = maxAd.getRevenue();
                setBidPlatformId(mIntersLoadName);
                notifyRequestAdSuccess(ecpm);
                log("id: " + jaltaVikConfig.platId + ", isBidding:" + isBidding());
            }
        }, 500);
    }

    private void setBidPlatformId(String networkName) {
        // Only the exchange network name adds parameters, marking a sub-platform with this
        // config's platId as parent; the plain AppLovin name and any other name add nothing.
        switch (networkName) {
            case NETWORKNAME:
                break;
            case NETWORKNAME_EXCHANGE:
                extraReportParameter.put("platformId", 248);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                break;
            default:
                break;
        }
    }

    private void log(String text) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + text);
    }
}
