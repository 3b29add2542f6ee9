/*
 * Adapts an interstitial-video ad from the MBridge SDK to the base adapter's request, show and
 * notify lifecycle. startRequestAd takes the unit id from the config, initialises the SDK through
 * MintegralSdkManager and, once that succeeds, calls load. load reuses or replaces the handler on
 * the UI thread, then either reports a ready ad at once or starts a fetch. The listener turns SDK
 * callbacks into the base notify calls. canReportVideoComplete, set when the ad shows and cleared
 * when a show starts or fails, decides whether closing also reports completion and reward.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.mbridge.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MintegralInterstitialVideoAdapter extends BaseAdsAdapter {

    /**
     * Created in load and replaced when the unit id changes; null after onFinishClearCache, which
     * isLoaded and startShowAd both check.
     */
    private MBInterstitialVideoHandler videoHandler = null;

    private static String TAG = "------Mintegral Inters To Video ";
    public static final int JALTAVIK_ID = 241;
    /**
     * The unit id last passed to load, compared there to decide whether the current handler can be
     * kept.
     */
    private String mPid;
    /**
     * Written both inside UI-thread runnables and in SDK callbacks; volatile makes each write
     * visible to the other threads.
     */
    private volatile boolean canReportVideoComplete = false;


    public MintegralInterstitialVideoAdapter(Context context, com.jh.config.DAUJaltaVikDistribConfig adConfigInfo,
                                             com.jh.listenser.DAUVideoCoreListener adCallback, config.AdzConfig adzConfig) {
        super(context, adConfigInfo, adCallback, adzConfig);
    }

    private void load(final String unitId) {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // For example, a first request for unit "a" creates a handler, and a later request
                // for "b" replaces it, dropping anything the old handler had loaded.
                if (videoHandler == null || !unitId.equals(mPid)) {
                    videoHandler = new MBInterstitialVideoHandler(ctx, "", unitId);
                    videoHandler.setInterstitialVideoListener(interstitialVideoListener);
                }
                mPid = unitId;
                // An ad still ready from an earlier fetch is reported at once, with the handler's
                // request id used as the creative id, and no new fetch is started.
                if (videoHandler.isReady()) {
                    log("load isReady ");
                    String requestId = videoHandler.getRequestId();
                    log("creativeId:" + requestId);
                    setCreativeId(requestId);
                    notifyRequestAdSuccess();
                } else {
                    log("load noReady");
                    //开始请求加载
                    videoHandler.load();
                }
            }
        });
    }


    private InterstitialVideoListener interstitialVideoListener = new InterstitialVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds unitId) {
            log("onLoadSuccess:" + unitId.getUnitId());
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds unitId) {
            log("onVideoLoadSuccess:" + unitId.getUnitId());
            // A load-success callback is checked against isReady again; if no ad is actually
            // ready, it is reported as a failure so that the caller can request again.
            if (videoHandler != null && videoHandler.isReady()) {
                String requestId = videoHandler.getRequestId();
                log("creativeId:" + requestId);
                setCreativeId(requestId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds unitId, String errorMsg) {
            log("onVideoLoadFail:" + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds unitId) {
            log("onAdShow");
            // Marks that the ad really appeared, so that a later close counts as a finished view.
            canReportVideoComplete = true;
            notifyVideoStarted();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds unitId) {
            log("onVideoAdClicked: " + unitId.getUnitId());
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds unitId) {
            log("onVideoComplete: " + unitId.getUnitId());
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow:" + mBridgeIds.getUnitId());
        }

        @Override
        public void onAdClose(MBridgeIds unitId, RewardInfo mbridgeRewardInfo) {
            log("onAdClose:" + mbridgeRewardInfo.isCompleteView());
            // Reward is granted at close only if onAdShow ran after the latest startShowAd;
            // isCompleteView is logged but does not affect the decision. The close itself is
            // always reported.
            if (canReportVideoComplete) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onAdCloseWithIVReward(MBridgeIds mBridgeIds, RewardInfo mbridgeRewardInfo) {
            log("onAdCloseWithIVReward  b :" + mbridgeRewardInfo.isCompleteView() + " i : " + mBridgeIds.getUnitId());
        }

        @Override
        public void onShowFail(MBridgeIds unitId, String errorMsg) {
            log("onShowFail:" + errorMsg);
            // A failed show grants no reward and is also reported as a close, so the caller sees
            // the ad end.
            canReportVideoComplete = false;
            notifyShowAdError(0, errorMsg);
            notifyCloseVideoAd();
        }
    };

    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return videoHandler != null && videoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        // Detaches the listener from the handler before dropping both, so isLoaded returns false
        // afterwards.
        log(" onFinishClearCache");
        if (interstitialVideoListener != null) {
            interstitialVideoListener = null;
        }
        if (videoHandler != null) {
            videoHandler.setInterstitialVideoListener(null);
            videoHandler = null;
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
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // For example, "x,y,z" gives unit id "z". Java's split drops trailing empty entries, so
        // "x,y," yields two entries and returns false.
        String[] ids = jaltaVikConfig.adIdVals.split(",");
        if (ids.length < 3) {
            return false;
        }
        final String unitId = ids[2];
        log(" unitid: " + unitId);
        // The cast requires ctx to be an Activity.
        if (TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        MintegralSdkManager.getInstance().initSDK(ctx, jaltaVikConfig.adIdVals, new ApplovinInitHelper.InitCallback() {
            @Override
            public void onInitSucceed(Object value) {
                load(unitId);
            }

            @Override
            public void onInitFail(Object value) {
                notifyRequestAdFail("onInitFail");
            }
        });
        // true only means SDK initialisation has started; the load outcome arrives later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                // Cleared before showing so that only an onAdShow from this show can enable the
                // reward. If no ad is ready, nothing is shown and nothing is notified.
                canReportVideoComplete = false;
                if (videoHandler != null && videoHandler.isReady()) {
                    videoHandler.show();
                }
            }
        });
    }

}
