/*
 * Drives one rewarded-video slot through the AppLovin MAX SDK for client-to-server bidding,
 * turning SDK callbacks into the base adapter's notify and report calls. startRequestAd takes the
 * first id in adIdVals as the pid and initialises the SDK. Once init succeeds, it either takes
 * over a MaxRewardedAd parked in RewardAdCache or calls loadAd to create and load a fresh one. A
 * load result reaches notifyAdLoad half a second later, which fixes the price, sub-placement and
 * extra report fields before signalling success. On timeout, requestC2STimeOut parks an unfinished
 * load in the cache for a later request with the same pid, and revenue callbacks report the price
 * and, two seconds later, the creative id.
 */
package com.jaltavik.adapters;

import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.listenser.DAUVideoCoreListener;
import config.AdzConfig;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.PriceFormatter;
import com.jh.report.ReportManager;
import com.jh.utils.AdIdManager;
import com.jh.utils.AdUtils;
import com.jh.utils.LogUtil;
import com.jh.utils.RevenueReportManager;

import java.util.HashMap;

public class MaxRewardedVideoAdapter extends BaseAdsAdapter {
    public static final int JALTAVIK_C2S_ID = 859;//平台id

    /**
     * Placement id of the MAX unit, re-read from the first comma-separated entry of adIdVals on
     * each request; also the key used for RewardAdCache.
     */
    private String mPid;
    private MaxRewardedAd rewardedAd;
    /**
     * Resolved in notifyAdLoad from the sub-placement; when it is null, setBidPlatformId turns
     * bidding reports off and adds no extra fields for networks other than the two AppLovin names.
     */
    private VirIdsInfo mVirIds = null;
    /**
     * Set when loadAd runs and never reset in this class; requestC2STimeOut parks the ad only when
     * it is true, so an ad taken over from the cache is not parked again by this flag alone.
     */
    private boolean isStartLoad;
    /**
     * Price given to the success notification; reset to 0 in loadAd, set from the loaded ad's
     * revenue and possibly raised to floorPrice by isErrorMetaPrice.
     */
    private double ecpm = 0.0;
    /**
     * Cleared at the start of each request and filled by setBidPlatformId; getExtraReportParameter
     * returns this same map.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    /**
     * Stays empty unless a load reports a non-positive price or a Facebook price below the floor;
     * then it holds that network name for getAdNetworkName.
     */
    private String adNetWorkName = "";
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private boolean isCacheInstance;
    /**
     * Set to the parked CachedRewardAd when a timeout comes before any creative id, so the review
     * listener installed in loadAd forwards a late id to that cache entry.
     */
    private MaxAdReviewListener maxCreativeIdListener;
    /**
     * Sub-placement report pid computed in notifyAdLoad and used as the key when bidding prices
     * are saved at show time.
     */
    private String childPlacementId;

    public MaxRewardedVideoAdapter(Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, DAUVideoCoreListener adCallback, AdzConfig adzConfig) {
        super(ctx, jaltaVikConfig, adCallback,adzConfig);
    }

    /**
     * Returns whether ecpm was raised. For example, ecpm 0.3 with floorPrice 0.5 from "facebook"
     * becomes 0.5 and returns true, while the same price from any other network stays 0.3 and
     * returns false.
     */
    private boolean isErrorMetaPrice(String networkName) {
        // Facebook 返回的价格低于底价时，按底价处理
        if (ecpm < floorPrice && "Facebook".equalsIgnoreCase(networkName)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    /**
     * Creates the ad for mPid, wires the creative-id, load/show and revenue listeners, then starts
     * the load and records the request time and bid-request reports; ctx is cast to Activity, so
     * the adapter needs an Activity context.
     */
    private void loadAd() {
        this.isStartLoad = true;
        rewardedAd = MaxRewardedAd.getInstance(mPid, (Activity) ctx);
        MaxAdsManager.getInstance().addMaxAmazonVideo(ctx,adzConfig,rewardedAd);
        // Cleared before the load so a price from an earlier load is not carried into this one.
        ecpm = 0.0;
        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);

                // Non-null only when this load was parked by requestC2STimeOut before its creative
                // id arrived.
                if (maxCreativeIdListener != null) maxCreativeIdListener.onCreativeIdGenerated(s, maxAd);

            }
        });
        rewardedAd.setListener(rewardedListener);
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid ad " + ad);
                if (ad != null) {
                    double singleShowPrice = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + singleShowPrice);
                    // The raw revenue goes to AdsManager before any price filter is applied.
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
                    String networkName = ad.getNetworkName();
                    boolean isSelfAd = false;
                    // Revenue from AppLovin itself or its exchange counts as a self ad and is
                    // reported through reportAdvPrice; any other network is reported through
                    // ReportManager under the report pid.
                    if (TextUtils.equals(networkName, NETWORKNAME) || TextUtils.equals(networkName, NETWORKNAME_EXCHANGE)) {
                        isSelfAd = true;
                    }
                    String jaltaVikName = AdUtils.getAdzPlatByName(networkName);
                    boolean canReportPrice = AdUtils.canReportPurchase(ad.getRevenue(), jaltaVikName, adzConfig.priceFilterMap);

                    String reportPid = ReportPidHelper.getReportPid(ad, adzConfig,isBidding());

                    // The price is reported only when it is positive and the filter allows it,
                    // scaled by one million; for example, revenue 0.0025 becomes 2500 before
                    // PriceFormatter turns it into text.
                    if (canReportPrice && (ad.getRevenue() > 0)) {
                        String value = PriceFormatter.format(ad.getRevenue() * 1E06);
                        if(isSelfAd){
                            reportAdvPrice(value,1);
                        }else{
                            ReportManager.getInstance().reportPrice(reportPid, value,mPid);
                        }
                        reportUnionAdvPrice(value);
                    }

                    // The revenue record is built for every paid event, even a filtered one;
                    // canReportPrice travels with it so reportMaxValue can pass it on.
                    RevenueReportManager.RevenueData revenueData = new RevenueReportManager.RevenueData(ad.getRevenue(), jaltaVikConfig.platId, adzConfig.adzCode, networkName, 0);
                    revenueData.setPrecisionTypeStr(ad.getRevenuePrecision());
                    reportMaxValue(revenueData,isSelfAd,reportPid,canReportPrice);
                }

            }
        });
        rewardedAd.loadAd();
        setRotaRequestTime();
        reportChildBidRequest();
        reportUnionBidRequest();
    }


    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }
    @Override
    public boolean isLoaded() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isLoad true : ");
            return true;
        }
        return false;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isRequestingC2SInstanceAds() {
        log("isRequestingC2SInstanceAds");
        String adIdVals = jaltaVikConfig.adIdVals;
        String[] adids = adIdVals.split(",");
        // split drops trailing empty strings, so an adIdVals made only of commas yields an empty
        // array.
        if (adids.length < 1) return false;
        String pid = adids[0];
        if (TextUtils.isEmpty(pid)) return false;

        CachedRewardAd cachedAd = RewardAdCache.getMaxAds(pid);

        if (cachedAd == null) return false;
        // True only while a parked load for this pid is still running; a missing or empty pid, or
        // no cache entry, gives false.
        return !cachedAd.isLoadAds();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // After a timeout the ad is left untouched, since requestC2STimeOut may have parked it in
        // RewardAdCache for reuse.
        if (rewardedAd != null && !isTimeOut) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public void requestC2STimeOut(){
        log("requestC2STimeOut isStartLoad " + isStartLoad + " rewardedAd " + rewardedAd);
        // After a timeout, an ad whose load has started and not yet filled is parked in
        // RewardAdCache under its pid, together with its request start time. A later request for
        // the same pid can then take it over instead of loading again.
        if (isStartLoad && rewardedAd != null && !rewardedAd.isReady()) {
            String pid = mPid;
            CachedRewardAd cachedAd = new CachedRewardAd(pid,rewardedAd);
            cachedAd.setStartRotaRequestTime(getStartRotaRequestTime());
            // A known creative id is copied into the entry; otherwise the entry becomes
            // maxCreativeIdListener and receives the id from loadAd's review listener when it
            // arrives.
            if(!TextUtils.isEmpty(creativeId)){
                cachedAd.setCreativeId(creativeId);
            }else{
                maxCreativeIdListener = cachedAd;
            }
            RewardAdCache.putMaxAds(pid,cachedAd);
        }
    }

    @Override
    public boolean startRequestAd() {
        // Clears platform fields from a previous load so they do not carry into this one.
        if (extraReportParameter.size() > 0)
            extraReportParameter.clear();
        String adIdVals = this.jaltaVikConfig.adIdVals;
        String[] adids = adIdVals.split(",");
        if (adids.length < 1) return false;
        mPid = adids[0];
        log("广告开始 pid : " + mPid);

        // Returns false, without initialising, for an empty pid, a missing or finishing Activity,
        // or when InitAtRequest is false; true only means init was started.
        if (TextUtils.isEmpty(mPid)) return false;

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!AppLovinSdkManager.getInstance().InitAtRequest()) return false;
            AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
            String sdkKey = "";
            AppLovinSdkManager.getInstance().initSDK(ctx,sdkKey , new ApplovinInitHelper.InitCallback() {
                @Override
                public void onInitSucceed(Object bundle) {
                    log("onInitSucceed");
                    // Init can finish after the Activity has closed or the request has timed out;
                    // in either case nothing is loaded.
                    if (ctx == null || ((Activity) ctx).isFinishing() || isTimeOut) return;
                    CachedRewardAd cachedAd = RewardAdCache.getMaxAds(mPid);

                    if (cachedAd == null) {
                        loadAd();
                    } else {
                        // A cached entry whose load is still running is neither reused nor
                        // replaced here, so this request starts no load of its own.
                        if (cachedAd.isLoadAds() && cachedAd.getRewardedAd() != null) {
                            log("存在缓存，直接使用");
                            isCacheInstance = true;
                            // Restores the parked load's start time, so request timing is measured
                            // from when that load began.
                            setStartRotaRequestTime(cachedAd.getStartRotaRequestTime());
                            // The entry is removed before its ad is taken, so no other request can
                            // claim the same ad, and the listener is then repointed to this
                            // adapter.
                            RewardAdCache.removeMaxAds(mPid);
                            rewardedAd = cachedAd.getRewardedAd();
                            rewardedAd.setListener(rewardedListener);
                            if(!TextUtils.isEmpty(cachedAd.getCreativeId())){
                                setCreativeId(cachedAd.getCreativeId());
                            }else{
                                // If the creative id has not arrived yet, the entry is given a
                                // listener that passes it to this adapter later.
                                cachedAd.setMaxAdReviewListener(new MaxAdReviewListener() {
                                    @Override
                                    public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                                        setCreativeId(s);
                                    }
                                });
                            }
                            notifyAdLoad(cachedAd.getAdInfo());
                        }
                    }
                }

                @Override
                public void onInitFail(Object failReason) {
                    log("onInitFail");
                    notifyRequestAdFail("onInitFail");
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;

        // Bidding prices are saved under the sub-placement before the show; the show itself runs
        // on the UI thread and is skipped if the ad is no longer ready there.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId,getAdPrice(),getLosePrice(),getLosePlat());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }


    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    protected String getAdNetworkName(){
        return adNetWorkName;
    }

    /**
     * Work runs 500 ms later on the main thread; a null ad is ignored and signals nothing.
     */
    private void notifyAdLoad(MaxAd ad) {
        log("notifyAdLoad");
        if(ad == null) return;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String networkName = "";
                if(ad.getNetworkName() != null){
                    networkName = ad.getNetworkName();
                }
                log(" Video Loaded name : " + networkName + " pid " + ad.getNetworkPlacement());
                String subPid = AdIdManager.getInstance().getMaxBiddingReportPid(networkName,ad.getNetworkPlacement(),adzConfig,mPid);
                childPlacementId = subPid;
                mVirIds = AdIdManager.getInstance().getMaxVirIdsByUnitid(subPid,mPid);

                ecpm = ad.getRevenue();

                // isErrorMetaPrice runs first and may raise ecpm, so ecpm <= 0 sees the raised
                // value; revenue 0 from any network, or 0.2 from Facebook with floor 0.5 (now
                // 0.5), both take this branch.
                if(isErrorMetaPrice(networkName) || ecpm <= 0){
                    // The event gets the ad's raw revenue, not the possibly raised ecpm.
                    reportFilledValueEvent(networkName,subPid,ad.getRevenue());
                    adNetWorkName = networkName;
                }

                // Fills extraReportParameter and the report flags before success is signalled.
                setBidPlatformId(networkName);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            }
        },500);

    }


    /**
     * The creative ids are read when the task runs, 2 seconds after the revenue event; self ads
     * use this adapter's id, others the id ReportManager holds for the report pid.
     */
    private void reportMaxValue(RevenueReportManager.RevenueData revenueData, boolean isSelfAd,String reportPid,boolean canReportPrice) {

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                revenueData.setCreativeIdPrimary(creativeId);
                if(isSelfAd){
                    revenueData.setCreativeId(creativeId);
                }else{
                    String usedCreativeId = ReportManager.getInstance().getCreativeId(reportPid);
                    revenueData.setCreativeId(usedCreativeId);
                }
                RevenueReportManager.getInstance().reportMaxAppPurchase(revenueData, canReportPrice);

            }
        },2000);

    }



    /**
     * Shared by fresh loads and by ads taken over from the cache.
     */
    MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {


        @Override
        public void onAdLoaded(MaxAd maxAd) {
            log(" onAdLoaded");
            notifyAdLoad(maxAd);
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            log("onAdLoadFailed: " + maxError.getMessage());
            notifyRequestAdFail(maxError.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log(" onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("  onAdDisplayFailed : ");
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("  onAdClicked : ");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log(" onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoStarted(MaxAd maxAd) {
            log("onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd maxAd) {
            log(" onRewardedVideoCompleted");

        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            log(" onUserRewarded");
            // Completion is reported from the reward callback rather than from
            // onRewardedVideoCompleted, and is followed by the reward.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };

    /**
     * The AppLovin exchange gets fixed platform fields and AppLovin itself only enables data
     * reports; any other network takes its fields from mVirIds, with bidding reports on only when
     * mVirIds.bidding is 1.
     */
    private void setBidPlatformId(String networkName) {
        // networkName must not be null, since switching on a null string throws; notifyAdLoad
        // passes "" instead of null.
        switch (networkName){
            case NETWORKNAME_EXCHANGE:
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                canReportData = true;
                break;
            case NETWORKNAME:
                canReportData = true;
                break;
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                } else {
                    if(mVirIds.bidding == 1){
                        canReportBidding = true;
                    }else{
                        canReportBidding = false;
                    }
                    extraReportParameter.put("platformId", mVirIds.platformId);
                    extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                    extraReportParameter.put("adIdVals", mVirIds.virId);
                    extraReportParameter.put("isSubPlat", 3);
                    extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                }
                break;
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Max C2S Video " + msg);
    }

}
