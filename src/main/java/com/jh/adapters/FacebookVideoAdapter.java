package com.jh.adapters;

import com.jaltavik.adapters.BaseAdsAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.LogUtil;

/**
 * Rewarded video adapter for platform 664. The id layout matches the interstitial adapter: the
 * first of at least two comma-separated values.
 */
public class FacebookVideoAdapter extends BaseAdsAdapter {

    private static String TAG = "664------Facebook Video ";
    private String mPid;
    public final static int JALTAVIK_ID = 664;

    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {

        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:" + adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(final Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
            // The impression callback is what reports the video as started.
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoCompleted() {
            log("onRewardedVideoCompleted");
            // Completion is reported before the reward, and the reward is always sent with an
            // empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onRewardedVideoClosed() {
            log("onRewardedVideoClosed");
            notifyCloseVideoAd();
        }
    };

    @Override
    public boolean startRequestAd() {
        String[] vals = jaltaVikConfig.adIdVals.split(",");
        if (vals.length >= 2) {
            mPid = vals[0];
        } else {
            return false;
        }
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The ad is created and loaded only after SDK init succeeds, so true means "started", not
        // "loaded".
        FacebookAdsManager.getInstance(ctx).init(new FacebookAdsManager.InitCallBack() {
            @Override
            public void initResult(boolean success) {
                log("广告开始 pid : " + mPid + " isInit:" + success);

                if (success) {
                    // Destroying the old ad before replacing it keeps a single live
                    // RewardedVideoAd across repeated requests.
                    if (rewardedVideoAd != null) {
                        rewardedVideoAd.destroy();
                    }
                    rewardedVideoAd = new RewardedVideoAd(ctx, mPid);
                    rewardedVideoAd.setAdListener(listener);
                    rewardedVideoAd.loadAd();
                } else {
                    notifyRequestAdFail("初始化失败，原因未知");
                }
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // Ads the SDK reports as invalidated are skipped as well as unloaded ones, so show() is
        // only reached for a loaded, valid ad.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()
                && !rewardedVideoAd.isAdInvalidated()) {

            rewardedVideoAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return rewardedVideoAd.isAdLoaded();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (listener != null) {
            listener = null;
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    public FacebookVideoAdapter(Context context, AdzConfig videoConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUVideoCoreListener adapterListener) {
        super(context, videoConfig, jaltaVikConfig, adapterListener);
    }

    /**
     * Nothing is done on pause or resume for this ad type.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
