/*
 * Wraps a Google Mobile Ads rewarded ad behind the base adapter's request, show and notify calls.
 * startRequestAd parses the ad id config and checks the Activity and the SDK manager. It then
 * builds and loads a RewardedAd on the UI thread, and the load callback sets the shared loaded
 * flag and reports success or failure. startShowAd later shows that same ad with the second
 * callback, which turns opening, reward, close and show failure into notify calls. The loaded flag
 * is cleared at each new request and again when the ad opens, so isLoaded reports false once the
 * ad has been opened.
 */
package com.jh.adapters;

import com.jaltavik.adapters.BaseAdsAdapter;
import com.jaltavik.adapters.AdmobSdkManager;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.LogUtil;

public class AdmobVideoAdapter extends BaseAdsAdapter {

    public static final int JALTAVIK_ID = 108;
    /**
     * Replaced on each request; its own isLoaded() decides at show time whether anything is shown.
     */
    private RewardedAd mVideoAd = null;
    private RewardItem item;
    /**
     * Reported by isLoaded(); true only between a successful load and the ad opening.
     */
    private boolean loaded = false;
    private String mPid;

    //admob广告请求监听
    private RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            log("RewardedVideoLoaded");
            loaded = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            loaded = false;
            log("RewardedVideoAdFailedToLoad = " + errorCode);
            notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + errorCode);
        }
    };

    //admob广告监听器
    private RewardedAdCallback adCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {
            log("onRewardedAdOpened");
            // 广告正在显示，loaded置为false
            loaded = false;
            notifyVideoStarted();
        }

        @Override
        public void onRewardedAdClosed() {
            log("onRewardedAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onUserEarnedReward(@NonNull RewardItem item) {
            log("onUserEarnedReward:"+item.getType()+item.getAmount());
            // The reward is reported with an empty string before the completion notice, and the
            // reward type and amount are only logged.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            log("onRewardedAdFailedToShow");
            // A failed show is reported as a close, so the caller gets the same notice as after a
            // normal dismissal.
            notifyCloseVideoAd();
        }
    };

    public AdmobVideoAdapter(Context ctx, AdzConfig video,
                             DAUJaltaVikDistribConfig jaltaVik, DAUVideoCoreListener listener) {
        super(ctx, video, jaltaVik, listener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // adIdVals holds the placement and the app id; for example "unitA,appB" gives mPid "unitA"
        // and appId "appB", and a value with no comma fails the length check.
        String[] params = jaltaVikConfig.adIdVals.split(",");
        if (params.length < 2) {
            return false;
        }

        // Cleared here so isLoaded() stays false until this request's load callback fires.
        loaded = false;
        mPid = params[0];
        String appId = params[1];
        log("pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx must be an Activity; the cast and the UI-thread posts below depend on it.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // The app id goes to the SDK manager, and no load is started until that manager reports it
        // is initialised.
        if (!AdmobSdkManager.getInstance(ctx, appId).isInit()) {
            log("还未初始化广告SDK");
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                log("RewardedVideo:初始化Video");
                // The ad is created and loaded on the UI thread. The true returned below only
                // means the load was started; the outcome arrives later through adLoadCallback.
                mVideoAd = new RewardedAd(ctx, mPid);
                AdRequest adRequest = new AdRequest.Builder().build();
                mVideoAd.loadAd(adRequest, adLoadCallback);
                item = mVideoAd.getRewardItem();
            }
        });
        log("return true");
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (mVideoAd != null) {
            log("startShowAd");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked on the UI thread at show time; if the ad is not ready, nothing is
                    // shown and no callback fires.
                    if (mVideoAd.isLoaded()) {
                        // The final true asks the SDK for immersive mode while the ad is on
                        // screen.
                        mVideoAd.show((Activity) ctx, adCallback, true);
                    }
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        // Reads the flag kept by the callbacks rather than asking the SDK.
        return loaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Drops the references to the ad and to both callbacks.
        if (mVideoAd != null) {
            mVideoAd = null;
        }
        if (adLoadCallback != null) {
            adLoadCallback = null;
        }
        if (adCallback != null) {
            adCallback = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // The timeout is handed to the base class finish().
        finish();
    }

    private void log(String msg) {
        // The tag is rebuilt from platId on each call, so every log line carries this platform's
        // id.
        String TAG = jaltaVikConfig.platId + "------Admob Video ";
        LogUtil.LogDByDebug(TAG + msg);
    }

}
