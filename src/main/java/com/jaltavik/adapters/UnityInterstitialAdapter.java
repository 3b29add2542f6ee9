/*
 * Shows Unity Ads interstitials and keeps a local adLoaded flag as the adapter's readiness.
 * startRequestAd splits the config into an app id and a placement id and asks UnityInitManager to
 * init. On success it clears the flag and calls UnityAds.load. The load listener sets the flag and
 * reports success once, while startShowAd shows the ad on the UI thread and clears the flag at
 * once. Show callbacks map start, click, completion and failure to base-class notices, and
 * getShowOutTime picks the show timeout from a stored preference.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.utils.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAdapter extends AdBaseAdapter {
    public final static int JALTAVIK_ID = 642;

    /**
     * True from a successful load until the next show, timeout or cache clear. It also keeps a
     * repeated load callback from reporting success twice.
     */
    private boolean adLoaded = false;

    private String placementId = null;

    public UnityInterstitialAdapter(Context context, com.jh.config.DAUJaltaVikDistribConfig jaltaVikConfigInfo, com.jh.listenser.DAUInterstitialCoreListener adCallback, config.AdzConfig adzConfig) {
        super(context, jaltaVikConfigInfo, adCallback, adzConfig);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Unity Interstitial " + msg);
    }

    @Override
    public int getShowOutTime() {
        // A stored false acts like a missing preference; only a stored true uses the base-class
        // timeout.
        boolean isShow = SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false);
        // 未设置 UNITY_IS_SHOW_FLAG 时，强制用 60s 关闭
        if (!isShow) {
            log("getShowOutTime unity set 60 s");
            return 60000;
        }else{
            return super.getShowOutTime();
        }
    }

    /**
     * 广告是否准备好的
     */
    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // If ctx is null or the Activity is finishing, the flag keeps its value.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            adLoaded = false;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        // The flag is cleared first, so isLoaded already returns false when the base-class finish
        // runs.
        adLoaded = false;
        finish();
    }

    @Override
    public boolean startRequestAd() {
        String[] adNid = jaltaVikConfig.adIdVals.split(",");
        // Without a comma in the config, the request fails before init is started.
        if (adNid.length < 2) {
            return false;
        }
        String appId = adNid[0];
        placementId = adNid[1];
        UnityInitManager.getInstance().initSDK(ctx, appId, new ApplovinInitHelper.InitCallback() {
            @Override
            public void onInitSucceed(Object t) {
                log("广告开始请求 placementId:" + placementId);
                // The flag is cleared before each load, so the load listener's guard lets the new
                // success through.
                adLoaded = false;
                UnityAds.load(placementId, mUnityLoadListener);
            }

            @Override
            public void onInitFail(Object t) {
                notifyRequestAdFail("onInitFail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                // The same show listener instance handles every show.
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });

        // The flag is cleared right after posting, before the show itself runs, so a second
        // isLoaded call already returns false.
        adLoaded = false;
    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s);
            // Only the first load callback after the flag was cleared reports success.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError error, String s1) {
            log("onUnityAdsFailedToLoad 广告 error :" + error.name());
            // The SDK's message, the third argument, goes to the base class; the error enum
            // reaches only the log.
            notifyRequestAdFail(s1);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            log("onUnityAdsShowFailure error: " + s1);
            notifyShowAdError(0, s1);
            // A show failure is reported both as a show error with code 0 and as a close.
            notifyCloseAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart  ");
            notifyShowAd();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick  ");
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete  ");
            // Completion is reported as a close whatever its completion state.
            notifyCloseAd();
        }
    };

}
