/*
 * Loads and shows a rewarded video through IronSource's LevelPlay manual-load API, reporting the
 * filled price as a client-side bid. startRequestAd splits the config ids into an app key and a
 * unit id and initialises the SDK. It then either reuses a ready entry from IronSourceCachePool
 * under key "4" or starts a fresh load with loadIronAds. Either way the listener's ready callback
 * reaches notifyIronAdLoad, which resolves report ids, sets the reporting flags and notifies
 * success with an ecpm. requestC2STimeOut parks a started load in that pool for a later request,
 * and startShowAd reports impression revenue once per show before showing on the UI thread.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adv.core.AdsManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.jh.report.ReportManager;
import com.jh.utils.AdIdManager;
import com.jh.utils.LogUtil;
import com.jh.utils.RevenueReportManager;
import com.jh.utils.RevenueReportManager.RevenueData;
import com.common.common.utils.PriceFormatter;

import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUVideoCoreListener;

import java.util.HashMap;

public class LevelPlayRewardedAdapter extends BaseAdsAdapter {
    public final static int JALTAVIK_C2S_ID = 235;
    /**
     * Set to true only when a ready ad from the cache pool is reused instead of a fresh load.
     */
    private boolean isCacheInstance;//是否是缓存的请求
    private String unitId;
    /**
     * Per-load id mapping from AdIdManager; it may be null, which setBidPlatformId treats as "no
     * bidding report".
     */
    private VirIdsInfo mVirIds = null;
    private String childPlacementId;
    /**
     * Filled by setBidPlatformId with platformId, adzPlat, adIdVals, isSubPlat and pPlatId for
     * networks other than "ironsource", and exposed through getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    /**
     * Stays empty unless a Meta price below the floor was replaced. getAdNetworkName returns it.
     */
    private String adNetWorkName = "";
    private final static String NETWORKNAME = "ironsource";
    private final static String META_NETWORK = "facebook";

    public LevelPlayRewardedAdapter(Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, AdzConfig adzConfig,
                                    DAUVideoCoreListener loadAndShowListener) {
        super(ctx, jaltaVikConfig, adzConfig, loadAndShowListener);
    }


    @Override
    protected int getMediationType() {
        return 5;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Registered with IronSource before every fresh load and before a cached ad is reused, so SDK
     * callbacks always reach this adapter's notify methods.
     */
    LevelPlayRewardedVideoManualListener levelPlayListener = new LevelPlayRewardedVideoManualListener() {
        @Override
        public void onAdOpened(AdInfo adInfo) {
            log(" onAdOpened");
            notifyVideoStarted();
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
            // Reward is notified before completion.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            log(" onAdClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdReady(AdInfo adInfo) {
            log(" onAdReady ");
            // A null AdInfo is turned into a request failure, because notifyIronAdLoad reads
            // fields from it.
            if (adInfo == null) {
                notifyRequestAdFail("");
            } else {
                notifyIronAdLoad(adInfo);
            }
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            log(" onAdLoadFailed " + ironSourceError.toString());
            notifyRequestAdFail(" onAdLoadFailed");
        }
    };

    private void notifyIronAdLoad(AdInfo adInfo) {
        log("onVideoAdLoaded network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdUnit() + " instanceName" + " " + adInfo.getInstanceName() + " " + "instanceId" + " " + adInfo.getInstanceId() + " " + "Revenue" + " " + adInfo.getRevenue());
        // Kept for startShowAd, which uses it for saveBiddingPrice and for price reports on
        // networks other than ironsource.
        childPlacementId = AdIdManager.getInstance().getIrsBiddingReportPid(adInfo.getAdNetwork(), adInfo.getInstanceId(), adzConfig, unitId, true);
        mVirIds = AdIdManager.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);//用于三方上报数据时的对应关系
        // Must run after mVirIds is assigned, because its default branch reads it.
        setBidPlatformId(adInfo.getAdNetwork());
        double ecpm = adInfo.getRevenue();
        // Checked before the ecpm > 0 branch, so a Meta fill at any price below the floor still
        // succeeds. With floorPrice 0.5 and revenue 0.2, ecpm becomes 0.5 while the raw 0.2 goes
        // to reportFilledValueEvent.
        if (isErrorMetaPrice(adInfo.getAdNetwork(), ecpm)) {
            ecpm = floorPrice;
            log("isErrorMetaPrice ecpm " + ecpm);
            reportFilledValueEvent(adInfo.getAdNetwork(), childPlacementId, adInfo.getRevenue());
            adNetWorkName = adInfo.getAdNetwork();
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        } else if (ecpm > 0) {
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
        } else {
            notifyRequestAdFail("");
        }
    }

    private void setBidPlatformId(String adNetwork) {
        switch (adNetwork) {
            // Exact, case-sensitive match on "ironsource" only enables data reporting and adds no
            // extra parameters.
            case NETWORKNAME:
                canReportData = true;
                break;
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }
                // The bidding report is enabled only when the mapping's bidding field is exactly
                // 1.
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 5);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                break;
        }
    }

    private boolean isErrorMetaPrice(String adNetwork, double ecpm) {
        // Both conditions must hold. The network match ignores case, so "Facebook" also counts.
        return ecpm < floorPrice && META_NETWORK.equalsIgnoreCase(adNetwork);
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }

    //C2S广告池中存在缓存且仍在询价时返回true
    @Override
    public boolean isRequestingC2SInstanceAds() {
        // Returns true only while a pooled entry exists whose isLoadAds is still false.
        IronSourceCacheEntry cacheEntry = IronSourceCachePool.getIronSourceAds("4");
        if (cacheEntry == null) {
            return false;
        }
        return !cacheEntry.isLoadAds();
    }

    @Override
    public boolean isLoaded() {
        // Availability comes from the SDK's global rewarded state, not from a per-instance object.
        log(" isReady " + IronSource.isRewardedVideoAvailable());
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public void requestC2STimeOut() {
        log(" requestC2STimeOut ");
        // isStartLoad is set only in loadIronAds, so nothing is parked if the fresh load never
        // started.
        if (!isStartLoad) {
            return;
        }
        IronSourceCacheEntry cacheEntry = new IronSourceCacheEntry("4", 4);
        // Carries the rotation start time, which onInitSuccess restores if this entry is reused.
        cacheEntry.setStartRotaRequestTime(getStartRotaRequestTime());
        IronSourceCachePool.putIronSourceAds("4", cacheEntry);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    private boolean isStartLoad;

    @Override
    public boolean startRequestAd() {

        log(" 广告开始");
        // Expects at least "appkey,unitId". A value with a single comma-separated part returns
        // false.
        String[] adIds = jaltaVikConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String appkey = adIds[0];
        unitId = adIds[1];
        log("appkey : " + appkey);
        log("unitId : " + unitId);
        if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(unitId)) {
            return false;
        }
        // ctx is cast to Activity here and in startShowAd, so it must be an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (IronSourceManager.getInstance().isDemandMode()) {
            return false;
        }
        // Returns true before init completes. The outcome arrives later through the init callback
        // and levelPlayListener.
        IronSourceManager.getInstance().initIronsourceJhSDK(ctx, appkey, new IronSourceManager.InitCallback() {
            @Override
            public void onInitSuccess() {
                // Drops the result if the request already timed out or the Activity is going away.
                if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) {
                    return;
                }
                IronSourceCacheEntry cacheEntry = IronSourceCachePool.getIronSourceAds("4");
                // Still bidding in the pool: this request stops without loading, and the pooled
                // load keeps running.
                if (cacheEntry != null && !cacheEntry.isLoadAds()) {
                    log("存在缓存但正在询价中");
                    return;
                }
                if (cacheEntry != null && cacheEntry.isLoadAds()) {
                    log("存在缓存且已请求成功 移除缓存池");
                    // The finished entry is removed before the readiness check, so it is consumed
                    // even when the SDK has nothing available.
                    IronSourceCachePool.removeIronSourceAds("4");
                }

                // Reuse needs both a finished entry and an available video. Otherwise a fresh load
                // starts.
                if (cacheEntry != null && cacheEntry.isLoadAds() && isLoaded()) {
                    isCacheInstance = true;
                    setStartRotaRequestTime(cacheEntry.getStartRotaRequestTime());
                    IronSource.setLevelPlayRewardedVideoManualListener(levelPlayListener);
                    Handler mainLooperHandler = new Handler(Looper.getMainLooper());
                    // The pooled AdInfo goes through the same notifyIronAdLoad path on the main
                    // looper after 500 ms, so success arrives asynchronously, as it would for a
                    // fresh load.
                    mainLooperHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyIronAdLoad(cacheEntry.getVideoAdInfo());
                        }
                    }, 500);
                } else {

                    loadIronAds();
                }
            }

        });
        return true;
    }

    private void loadIronAds() {
        isStartLoad = true;
        IronSource.setLevelPlayRewardedVideoManualListener(levelPlayListener);
        IronSource.loadRewardedVideo();
        // The rotation request time is stamped after the load call, and the bid request reports
        // follow.
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        // Bidding prices are saved under childPlacementId before showing.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        // Reset for each show, so the impression callback below reports only once.
        isReportPrice = false;
        IronSourceManager.getInstance().registerImpressionDataListener(unitId, new IronSourceManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                // Ignores repeated impression callbacks for the same show.
                if (isReportPrice) return;
                isReportPrice = true;
                log("onImpressionSuccess " + impressionData.toString());
                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());
                final String network = impressionData.getAdNetwork();
                boolean isClient = TextUtils.equals(network, NETWORKNAME);

                if (impressionData.getRevenue() > 0) {
                    // Revenue is scaled by 1,000,000 before formatting, so 0.0025 becomes 2500.
                    String price = PriceFormatter.format(impressionData.getRevenue() * 1000000);
                    // Fills from "ironsource" use the adapter's own price report. Other networks
                    // report through ReportManager under childPlacementId.
                    if (isClient) {
                        reportAdvPrice(price, 1);
                    } else {
                        ReportManager.getInstance().reportPrice(childPlacementId, price, "");
                    }
                    reportUnionAdvPrice(price);
                }
                // Built and sent even when revenue is not positive. Only the price reports above
                // are skipped in that case.
                RevenueData revenueData = new RevenueData(impressionData.getRevenue().doubleValue(), jaltaVikConfig.platId, adzConfig.adzCode, network, 0);

                revenueData.setPrecisionTypeStr(impressionData.getPrecision());
                RevenueReportManager.getInstance().reportIrsAppPurchase(revenueData);
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-checked on the UI thread. If no video is available, nothing is shown and no
                // error is notified.
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                }
            }
        });
    }

    private boolean isReportPrice = false;

    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Levelplay C2S Video " + msg);
    }
}
