package com.jh.adapters;

import com.jaltavik.adapters.AdBaseAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.LogUtil;

/**
 * 插屏广告适配器
 */
public class FacebookInterstitialAdapter extends AdBaseAdapter {

    /**
     * Both this adapter and the video adapter use platform id 664; the id is repeated at the start
     * of every log line.
     */
    private static String TAG = "664------Facebook Interstitial ";
    private String mPid;
    public final static int JALTAVIK_ID = 664;
    private InterstitialAd interstitialAd;

    @Override
    public boolean startRequestAd() {
        // adIdVals must hold at least two comma-separated entries, but only the first is used as
        // the placement id. For example, "a,b" gives mPid "a", and a single entry fails the
        // request.
        String[] vals = jaltaVikConfig.adIdVals.split(",");
        if (vals.length >= 2) {
            mPid = vals[0];
        } else {
            return false;
        }
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity, so it must be one. A finishing Activity gets no request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Loading starts inside the init callback, so returning true only means the request was
        // started. The result arrives later through notifyRequestAdSuccess or notifyRequestAdFail.
        FacebookAdsManager.getInstance(ctx).init(new FacebookAdsManager.InitCallBack() {
            @Override
            public void initResult(boolean success) {

                log("广告开始 pid : " + mPid + " isInit:" + success);

                if (success) {
                    // The previous ad is destroyed first, so a repeated request leaves only one
                    // live InterstitialAd.
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                    }
                    interstitialAd = new InterstitialAd(ctx, mPid);
                    interstitialAd.setAdListener(interstitialAdListener);
                    interstitialAd.loadAd();
                } else {
                    notifyRequestAdFail("初始化失败，原因未知");
                }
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

        // A show call before the ad has loaded does nothing and reports nothing.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial displayed callback
            log("onInterstitialDisplayed");
            notifyShowAd();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:" + adError.getErrorMessage());
            // Every SDK error is reported as a request failure, whatever stage it came from.
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Ad impression logged callback
            log("onLoggingImpression");
        }
    };

    @Override
    public boolean isLoaded() {
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAdListener != null) {
            interstitialAdListener = null;
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout ends this adapter through finish().
        finish();
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    public FacebookInterstitialAdapter(Context context, AdzConfig iConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUInterstitialCoreListener adapterListener) {
        super(context, iConfig, jaltaVikConfig, adapterListener);
    }
}
