/*
 * Wraps an AppLovin incentivized interstitial as a rewarded video for the base adapter.
 * startRequestAd validates the config and the Activity, and retries itself every ten seconds while
 * the SDK manager is not initialised. Otherwise it creates a new ad object on the UI thread and
 * preloads it with the shared load listener declared at the end of the class. startShowAd shows a
 * ready ad with reward, playback, display and click listeners whose events become notify calls.
 * isLoaded asks the ad object directly instead of keeping a flag, and onFinishClearCache drops the
 * ad and the load listener.
 */
package com.jh.adapters;

import com.jaltavik.adapters.BaseAdsAdapter;
import com.jaltavik.adapters.AppLovinSdkManager;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.LogUtil;

import java.util.Map;

public class ApplovinVideoAdapter extends BaseAdsAdapter {


    public final static int JALTAVIK_ID = 657;
    /**
     * Evaluates to "657------Applovin Video " and is shared by all instances.
     */
    private static String TAG = JALTAVIK_ID + "------Applovin Video ";
    /**
     * Replaced on each request; readiness comes from the SDK through isAdReadyToDisplay.
     */
    private AppLovinIncentivizedInterstitial rewardedAd;
    private String mPid;

    public ApplovinVideoAdapter(Context ctx, AdzConfig adzConfig,
                                DAUJaltaVikDistribConfig jaltaVikConfig, DAUVideoCoreListener adapterListener) {
        super(ctx, adzConfig, jaltaVikConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd() {

        // Only the first comma-separated entry is used; "zoneA,extra" gives the zone "zoneA".
        String[] params = jaltaVikConfig.adIdVals.split(",");
        if (params.length < 1) {
            return false;
        }

        mPid = params[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx must be an Activity for the isFinishing check and the UI-thread posts.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        if (!AppLovinSdkManager.getInstance(ctx).isInit()) {
            log("SDK还未初始化成功");
            // The Handler uses the calling thread's Looper and re-runs the request after 10000 ms.
            // This repeats every ten seconds while the SDK is not ready, and this call returns
            // false meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRequestAd();
                }
            }, 1000 * 10);

            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh ad object is made per request; the preload result arrives through the
                // listener field, not through this method's return value.
                rewardedAd = AppLovinIncentivizedInterstitial.create(mPid, AppLovinSdk.getInstance(ctx));
                rewardedAd.preload(listener);
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {

        log("startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or not-ready ad means the show is skipped with no notify call.
                if (null != rewardedAd && rewardedAd.isAdReadyToDisplay()) {
                    // The reward listener callbacks only log, so the reward validation outcome
                    // does not change what the caller is told.
                    rewardedAd.show(ctx, new AppLovinAdRewardListener() {
                        @Override
                        public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                            log("userRewardVerified");
                        }

                        @Override
                        public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                            log("userOverQuota");
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                            log("userRewardRejected");
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd ad, int responseCode) {
                            log("validationRequestFailed");
                        }

                        @Override
                        public void userDeclinedToViewAd(AppLovinAd ad) {
                            log("userDeclinedToViewAd");
                        }
                    }, new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd ad) {
                            log("videoPlaybackBegan");
                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                            log("videoPlaybackEnded");
                            // Completion is reported before the reward, each time playback ends.
                            notifyVideoCompleted();
                            notifyVideoRewarded("");
                        }
                    }, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd ad) {
                            log("adDisplayed");
                            // Start and close come from the display listener, when the ad appears
                            // and when it is hidden.
                            notifyVideoStarted();
                        }

                        @Override
                        public void adHidden(AppLovinAd ad) {
                            log("adHidden");
                            notifyCloseVideoAd();
                        }
                    }, new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd ad) {
                            log("adClicked");
                            notifyClickAd();
                        }
                    });
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        // rewardedAd is null before the first request and after onFinishClearCache, so both cases
        // report false.
        return rewardedAd != null && rewardedAd.isAdReadyToDisplay();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinishClearCache() {

        log(" onFinishClearCache");
        // Drops both references, so isLoaded() returns false afterwards.
        if (null != listener) {
            listener = null;
        }
        if (null != rewardedAd) {
            rewardedAd = null;
        }

    }


    @Override
    public void requestTimeOut() {

        log(" requestTimeOut");
        // The timeout is delegated to the base class finish().
        finish();

    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * Shared by every preload this instance starts; it forwards each result to the base adapter,
     * with the error code as text on failure.
     */
    private AppLovinAdLoadListener listener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            log("adReceived");
            notifyRequestAdSuccess();
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            log("failedToReceiveAd");
            notifyRequestAdFail(String.valueOf(errorCode));
        }
    };
}
