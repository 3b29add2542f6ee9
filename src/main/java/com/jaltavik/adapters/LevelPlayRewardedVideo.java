/*
 * Loads and shows a LevelPlay rewarded video in manual-load mode, and reports its price and
 * revenue to the surrounding ad framework. startRequestAd splits the configured id string into an
 * app key and a unit id, then asks IronSourceManager to initialise the SDK. When init succeeds,
 * loadIronAds resets the price state, installs rewardedVideoListener and requests a video.
 * onAdReady records the ecpm, the child placement and possibly the network, then signals success.
 * The caller later calls startShowAd, which registers an impression listener that reports revenue
 * once per show and displays the video on the UI thread.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.common.common.utils.PriceFormatter;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.jh.report.ReportManager;
import com.jh.utils.LogUtil;
import com.jh.utils.RevenueReportManager;

import config.AdzConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;

public class LevelPlayRewardedVideo extends BaseAdsAdapter {

    public static final int JALTAVIK_ID = 734;

    private static final String NETWORKNAME = "ironsource";

    private static final String META_NETWORK = "facebook";

    private VirIdsInfo mVirIds = null;

    /**
     * Stays empty unless a ready ad is a "facebook" fill whose revenue was raised to the
     * configured price; loadIronAds clears it for every load.
     */
    private String adNetWorkName = "";

    /**
     * Revenue of the last ready ad, possibly raised by isErrorMetaPrice; zero from the start of
     * each load until onAdReady.
     */
    private double ecpm = 0.0;
    /**
     * Makes the impression listener report only the first impression after each startShowAd, which
     * clears it.
     */
    private boolean isReportPrice = false;

    /**
     * Second comma-separated field of adIdVals; also the key for the impression listener
     * registration.
     */
    private String unitId;
    /**
     * Reporting id resolved in onAdReady from the filling network and instance; null before the
     * first ready ad.
     */
    private String childPlacementId;

    public LevelPlayRewardedVideo(Context context, DAUJaltaVikDistribConfig adConfigInfo, DAUVideoCoreListener adCallback, AdzConfig adConfig) {
        super(context, adConfigInfo, adCallback, adConfig);
    }

    /**
     * Meta 的 ecpm 低于配置价时，用配置价替换
     * */
    private boolean isErrorMetaPrice(String network) {
        // Changes ecpm as a side effect. With a configured price of 0.8 and a "Facebook" fill at
        // 0.5, ecpm becomes 0.8 and true is returned, since the match ignores case. A fill at 1.0,
        // or any other network, leaves ecpm unchanged.
        boolean isErrorPrice = false;
        if (ecpm < jaltaVikConfig.price && META_NETWORK.equalsIgnoreCase(network)) {
            ecpm = jaltaVikConfig.price;
            isErrorPrice = true;
        }
        return isErrorPrice;
    }

    @Override
    protected int getMediationType() {
        return 5;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public boolean isLoaded() {
        log(" isReady "+IronSource.isRewardedVideoAvailable());
        // Asks the SDK's global rewarded-video availability, which is not tied to this adapter's
        // own load call.
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public double getSDKPrice() {
        // A negative revenue is reported as 0.
        return ecpm > 0 ? ecpm : 0.0;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Splitting "key," gives a single element and fails the length check. Splitting ",unit"
        // gives an empty app key and fails the emptiness check below.
        String[] adIdVals = jaltaVikConfig.adIdVals.split(",");
        if (adIdVals.length < 2) {
            return false;
        }
        String appKey = adIdVals[0];
        unitId = adIdVals[1];
        log("appkey : " + appKey);
        log("unitId : " + unitId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId)) {
            return false;
        }
        // ctx is cast to Activity here and in the callbacks, so this adapter requires an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if(IronSourceManager.getInstance().isDemandMode()){
            return false;
        }

        // Returns true once init has been asked for. The load itself starts only in onInitSuccess,
        // and is skipped if the activity is finishing or the request has already timed out by
        // then.
        IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronSourceManager.InitCallback() {
            @Override
            public void onInitSuccess() {
                if (ctx != null && !((Activity) ctx).isFinishing() && !isTimeOut) {
                    loadIronAds();
                }
            }
        });
        return true;
    }

    private void loadIronAds() {
        // Clears the previous fill's price and network so they are not reported for this load.
        ecpm = 0.0;
        adNetWorkName = "";
        // The listener is installed before loadRewardedVideo so that this load's ready or failed
        // callback reaches this adapter.
        IronSource.setLevelPlayRewardedVideoManualListener(rewardedVideoListener);
        IronSource.loadRewardedVideo();
        setRotaRequestTime();
        reportUnionRequest();
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        // Saves the bidding prices under the placement resolved at load time, before the
        // impression listener is armed.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());
        isReportPrice = false;

        IronSourceManager.getInstance().registerImpressionDataListener(unitId, new IronSourceManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                if(isReportPrice){
                    return;
                }
                isReportPrice = true;
                log("onImpressionSuccess "+impressionData.toString());
                // The raw revenue goes to ecpmCallBack even when it is zero; only the price
                // reports below require a positive value.
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,impressionData.getRevenue());
                String adNetwork = impressionData.getAdNetwork();
                boolean isIrsNetwork = TextUtils.equals(adNetwork, NETWORKNAME);
                if(impressionData.getRevenue()>0){
                    // Scales the per-impression revenue before formatting; for example 0.5 becomes
                    // PriceFormatter.format(500000.0).
                    String price = PriceFormatter.format(impressionData.getRevenue()*1000000);
                    // An exact "ironsource" network goes through reportAdvPrice; any other network
                    // is reported under childPlacementId.
                    if(isIrsNetwork){
                        reportAdvPrice(price,1);
                    }else{
                        com.jh.report.ReportManager.getInstance().reportPrice(childPlacementId, price,"");
                    }
                    reportUnionAdvPrice(price);
                }
                RevenueReportManager.RevenueData revenueData = new RevenueReportManager.RevenueData(
                impressionData.getRevenue(),jaltaVikConfig.platId,adzConfig.adzCode, adNetwork,0);
                revenueData.setPrecisionTypeStr(impressionData.getPrecision());
                RevenueReportManager.getInstance().reportIrsAppPurchase(revenueData);
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Availability is checked again on the UI thread. If no video is available,
                // nothing is shown and no callback is fired from here.
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                }
            }
        });
    }

    private void setWFPlatformId(String network) {
        // The match is exact and case-sensitive. Only "ironsource" enables canReportData and
        // reports the request; a null network throws NullPointerException in the switch.
        switch (network) {
            case NETWORKNAME:
                canReportData = true;
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }
    }

    LevelPlayRewardedVideoManualListener rewardedVideoListener = new LevelPlayRewardedVideoManualListener() {
        @Override
        public void onAdOpened(AdInfo adInfo) {
            log(" onAdOpened");
            notifyVideoStarted();
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            log(" onAdShowFailed");
            notifyShowAdError(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            log(" onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            log(" onAdRewarded");
            // The reward is notified first, then completion.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onAdReady(AdInfo adInfo) {
            log(" onAdReady ");

            // Callbacks that arrive after a timeout, or once the activity is gone, are dropped
            // without notifying.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onVideoAdLoaded "
                    + "network " + adInfo.getAdNetwork()
                    + " adUnit " + adInfo.getAdUnit()
                    + " instanceName " + adInfo.getInstanceName()
                    + " instanceId " + adInfo.getInstanceId()
                    + " Revenue " + adInfo.getRevenue()
            );
            childPlacementId = com.jh.utils.AdIdManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(), adInfo.getInstanceId(), adzConfig, unitId, false);
            // Uses the child placement resolved on the line above, so these two calls must keep
            // this order.
            mVirIds = com.jh.utils.AdIdManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);

            ecpm = adInfo.getRevenue();

            //Meta 的 ecpm 低于配置价时，用配置价替换
            if(isErrorMetaPrice(adInfo.getAdNetwork())){
                log("isErrorMetaPrice ecpm " + ecpm);
                // Reports the SDK's original revenue, not the raised ecpm.
                reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId,adInfo.getRevenue());
                adNetWorkName = adInfo.getAdNetwork();
            }

            setWFPlatformId(adInfo.getAdNetwork());
            // Success is signalled after setWFPlatformId, so canReportData is already set for this
            // fill.
            notifyWFRequestAdSuccessWithTimeOut();
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            log(" onAdLoadFailed " + ironSourceError.toString());
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // The request is still reported before the failure is passed on.
            reportRequestAd();
            notifyRequestAdFail(" onAdLoadFailed");
        }
    };

    /** log */
    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Levelplay Video " + msg);
    }
}
