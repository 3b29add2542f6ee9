/*
 * Plays rewarded videos through the Maticoo SDK, where every call is keyed by a placement id.
 * startRequestAd reads the app key and placement id from the comma-separated config and asks
 * MaticooSdkManager to init. On success, loadVideo registers the shared listener and starts the
 * load. Readiness is read back from the SDK, and startShowAd shows the ad on the UI thread only
 * when it is ready. Listener callbacks become base-class notices for load, start, click, reward,
 * completion and close, and isReportShowError limits show failures to one report per load.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.utils.LogUtil;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.ad.video.RewardedVideoListener;

public class MaticooRewardedVideoAdapter extends BaseAdsAdapter {
    public final static int JALTAVIK_ID = 258;
    private static final String TAG = "------ZMaticoo Video ";

    /**
     * Placement id from the config. It keys isLoaded, show, destroy and the listener, and it is
     * null until the first request.
     */
    private String mPid;
    /**
     * Set by the first show failure and cleared in loadVideo, so each load reports at most one
     * show error.
     */
    private boolean isReportShowError = false;

    public MaticooRewardedVideoAdapter(Context context, com.jh.config.DAUJaltaVikDistribConfig adConfigInfo, com.jh.listenser.DAUVideoCoreListener adCallback, config.AdzConfig adzConfig) {
        super(context, adConfigInfo, adCallback, adzConfig);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK for this placement, not from a local flag.
        return RewardedVideoAd.isReady(mPid);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        // The SDK ad for this placement is destroyed before the listener reference is dropped.
        RewardedVideoAd.destroy(mPid);
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("startRequestAd ");

        String[] adNid = jaltaVikConfig.adIdVals.split(",");
        // Field positions come from AdsSdkInitAdapter's constants; a config with fewer than
        // CONFIG_LENGTH fields fails the request.
        if (adNid.length < AdsSdkInitAdapter.CONFIG_LENGTH) {
            log("参数配置错误 ");
            return false;
        }
        String appId = adNid[AdsSdkInitAdapter.CONFIG_APP_KEY];
        mPid = adNid[AdsSdkInitAdapter.CONFIG_PLACEMENT_ID];

        // Init is requested on every request, and loading starts only from its success callback.
        // An init failure is reported as a failed load.
        MaticooSdkManager.getInstance().initSDK(ctx, appId, new ApplovinInitHelper.InitCallback() {
            @Override
            public void onInitSucceed(Object t) {
                loadVideo();
            }

            @Override
            public void onInitFail(Object t) {
                notifyRequestAdFail("onInitFail");
            }
        });
        // True means only that the request started; the outcome arrives later through the
        // callbacks.
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not ready, the show call is skipped and nothing is reported.
                if (isLoaded()) {
                    RewardedVideoAd.showAd(mPid);
                }
            }
        });

    }

    /**
     * 视频监听
     */
    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {

        @Override
        public void onRewardedVideoAdLoadSuccess(String pid) {
            log("onRewardedVideoAdLoadSuccess ");
            // 视频加载成功
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String pid, Error error) {
            // 视频加载失败
            String msg = "";
            // With no error object, the failure is reported with an empty message.
            if (error != null) {
                msg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onRewardedVideoAdLoadFailed " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onRewardedVideoAdStarted(String pid) {
            log("onRewardedVideoAdStarted ");
            // 广告开始播放
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdShowFailed(String pid, Error error) {
            log("onRewardedVideoAdShowFailed ");
            // 视频广告播放失败
            if (isReportShowError) {
                return;
            }
            isReportShowError = true;
            // A null error is reported with code 0 and an empty message.
            notifyShowAdError(error != null ? error.getCode() : 0, error != null ? error.getMessage() : "");
        }

        @Override
        public void onRewardedVideoAdCompleted(String pid) {
        }

        @Override
        public void onRewardedVideoAdClosed(String pid) {
            log("onRewardedVideoAdClosed ");
            // 延迟关闭
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            }, 150);

        }

        @Override
        public void onRewardedVideoAdClicked(String pid) {
            log("onRewardedVideoAdClicked ");
            // 广告被点击
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdRewarded(String pid) {
            log("onRewardedVideoAdRewarded ");
            // 获得奖励回调
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedVideoAdShowed(String pid) {
            // 广告展示回调
        }
    };

    private void loadVideo() {
        log("loadVideo ");
        // The listener is set before loadAd, so the load result reaches mRewardedVideoListener.
        RewardedVideoAd.setAdListener(mPid, mRewardedVideoListener);
        RewardedVideoAd.loadAd(mPid);
        // Clearing the flag lets the newly loaded ad report its own show failure.
        isReportShowError = false;
    }
}
