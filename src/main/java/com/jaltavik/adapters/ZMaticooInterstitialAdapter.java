/*
 * Loads and shows one interstitial through the Maticoo SDK, whose static InterstitialAd calls are
 * keyed by the placement id. startRequestAd reads the app key and placement id from adIdVals and
 * initialises the SDK; on success, loadInter registers the listener and starts the load. The
 * listener forwards load, show, click and close events to the base adapter. isLoaded and
 * startShowAd rely on mPid having been set by a request.
 */
package com.jaltavik.adapters;

import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import config.AdzConfig;
import android.app.Activity;
import android.content.Context;

import com.maticoo.sdk.ad.interstitial.InterstitialAd;
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener;
import com.jh.utils.LogUtil;

/**
 * Maticoo sdk插屏广告
 */
public class ZMaticooInterstitialAdapter extends AdBaseAdapter {
    public static final int JALTAVIK_ID = 258;//平台id
    /**
     * Reset at each load, so at most one display failure per load is reported.
     */
    private boolean isReportShowError = false;
    private String mPid;
    private static final String TAG = "------ZMaticoo Interstitial ";

    public ZMaticooInterstitialAdapter(Context ctx, DAUJaltaVikDistribConfig adConfigInfo, DAUInterstitialCoreListener adCallback, AdzConfig adzConfig) {
        super(ctx, adConfigInfo, adCallback, adzConfig);
    }

    @Override
    public boolean isLoaded() {
        return InterstitialAd.isReady(mPid);
    }

    /**
     * Releases the SDK's ad for mPid and drops this adapter's listener.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        InterstitialAd.destroy(mPid);
        mInterstitialAdListener = null;
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) return false;
        log("startRequestAd ");
        String[] adids = this.jaltaVikConfig.adIdVals.split(",");
        // Needs at least CONFIG_LENGTH comma-separated values; the app key and placement id are
        // read at the positions AdsSdkInitAdapter defines.
        if (adids.length < AdsSdkInitAdapter.CONFIG_LENGTH) {
            log("参数配置错误 ");
            return false;
        } else {
            String appId = adids[AdsSdkInitAdapter.CONFIG_APP_KEY];
            mPid = adids[AdsSdkInitAdapter.CONFIG_PLACEMENT_ID];
            MaticooSdkManager.getInstance().initSDK(this.ctx, appId, new ApplovinInitHelper.InitCallback() {
                @Override
                public void onInitSucceed(Object bundle) {
                    loadInter();
                }

                @Override
                public void onInitFail(Object failReason) {
                    notifyRequestAdFail("onInitFail");
                }
            });
        }
        // True means init was started; the load result arrives later through the listener or
        // onInitFail.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, so a show is skipped if the ad
                // stopped being ready.
                if (isLoaded()) {
                    InterstitialAd.showAd(mPid);
                }
            }
        });
    }

    private void loadInter() {
        // The listener is registered before the load so the load callbacks reach it.
        InterstitialAd.setAdListener(mPid, mInterstitialAdListener);
        InterstitialAd.loadAd(mPid);
        isReportShowError = false;
    }
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoadSuccess(String adId) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(String adId, com.maticoo.sdk.ad.utils.error.Error error) {
            String errMsg = "";
            if (null != error) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + errMsg);
            notifyRequestAdFail(errMsg);
        }

        @Override
        public void onAdDisplayed(String adId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String adId, com.maticoo.sdk.ad.utils.error.Error error) {
            String errMsg = "";
            if (null != error) {
                errMsg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdDisplayFailed " + errMsg);
            // Later failures for the same load are only logged; the first reports an error with
            // code 0 and then also signals a close.
            if (isReportShowError) return;
            isReportShowError = true;
            notifyShowAdError(0, errMsg);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(String adId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(String adId) {
            log("onAdClosed ");
            notifyCloseAd();
        }
    };

    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + msg);
    }
}
