/*
 * Loads and shows an AppLovin MAX app-open ad as a hot splash, in waterfall or bidding mode as
 * isBidding decides. startRequestAd clears earlier report state, takes the placement id from the
 * config, initialises the AppLovin SDK, then calls loadAd. loadAd rebuilds MaxAppOpenAd with its
 * listeners and sends the request reports. On load, the listener resolves child placement and
 * virtual ids, raises a low Meta price and sets reporting flags through setBidPlatformId or
 * setWFPlatformId before notifying success. onAdRevenuePaid reports the price at once and hands
 * the revenue to reportMaxValue, which sends it two seconds later with creative ids captured
 * during loading.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.common.common.utils.PriceFormatter;
import com.jh.report.ReportManager;
import com.jh.utils.AdIdManager;
import com.jh.utils.AdUtils;
import com.jh.utils.LogUtil;
import com.jh.utils.RevenueReportManager;
import com.jh.utils.RevenueReportManager.RevenueData;

import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUSplashCoreListener;

import java.util.HashMap;

public class MaxSplashAdapter extends BaseSplashAdapter {
    public final static int JALTAVIK_ID = 760;
    public final static int JALTAVIK_C2S_ID = 859;
    /**
     * This name and the exchange name are matched case-sensitively, both in the switches and in
     * onAdRevenuePaid.
     */
    private final static String NETWORK_NAME = "AppLovin";
    private final static String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private final static String TAG = "------Max HotSplash ";
    private String mPid;
    private MaxAppOpenAd mMaxAppOpenAd;
    /**
     * Reset to 0 in loadAd, set from the loaded ad's revenue, possibly raised by isErrorMetaPrice,
     * and returned by getSDKPrice.
     */
    private double ecpm = 0.0;
    private String adNetWorkName = "";
    private String childPlacementId;
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
    private VirIdsInfo mVirIds = null;

    public MaxSplashAdapter(ViewGroup viewGroup, Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, AdzConfig adzConfig,
                            DAUSplashCoreListener loadAndShowListener) {
        super(viewGroup, ctx, jaltaVikConfig, adzConfig, loadAndShowListener);

    }

    @Override
    public boolean isLoaded() {
        // Ready only when an instance exists and MAX reports it ready.
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }


    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd maxAd) {
            // Late loads after a timeout or a finishing Activity are ignored.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onAdLoaded ");
            String networkName = "";
            // A null network name becomes an empty string, so the string switches below never
            // receive null.
            if (maxAd.getNetworkName() != null) {
                networkName = maxAd.getNetworkName();
            }
            log("mSplashLoadName: " + networkName);
            childPlacementId = AdIdManager.getInstance().getMaxBiddingReportPid(networkName, maxAd.getNetworkPlacement(), adzConfig, mPid);
            mVirIds = AdIdManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
            // Must be set before isErrorMetaPrice, which reads ecpm and may overwrite it.
            ecpm = maxAd.getRevenue();
            // isErrorMetaPrice runs first and changes ecpm as a side effect. In bidding with
            // floorPrice 0.4 and a Facebook revenue of 0.1, ecpm becomes 0.4 and the raw 0.1 is
            // reported. A non-Meta network with revenue 0 is reported too, and its ecpm stays 0.
            if (isErrorMetaPrice(networkName) || ecpm <= 0) {
                reportFilledValueEvent(networkName, childPlacementId, maxAd.getRevenue());
                adNetWorkName = networkName;
            }
            // Bidding passes the possibly adjusted ecpm with success. Waterfall notifies success
            // without a price.
            if (isBidding()) {
                setBidPlatformId(networkName);
                notifyRequestAdSuccess(ecpm);
                reportUnionBidRequestSuccess(ecpm);
            } else {
                setWFPlatformId(networkName);
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing())
                return;
            log("onAdLoadFailed: errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            // In waterfall, a failure always sends the request report. On success, setWFPlatformId
            // sends it only for the two AppLovin names.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(maxError.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("onAdLoadFailed：" + " errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            notifyShowAdError(maxError.getCode(), maxError.getMessage());
        }
    };

    /**
     * Exchange fills get a fixed set of extra parameters and plain AppLovin fills only a flag.
     * Other networks take their parameters from mVirIds, and the bidding report is enabled only
     * when its bidding field is 1.
     */
    private void setBidPlatformId(String name) {
        switch (name) {
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                break;
            case NETWORK_NAME:
                canReportData = true;
                break;
            default:
                canReportData = false;
                if (mVirIds == null) {
                    canReportBidding = false;
                    return;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                break;
        }
    }

    /**
     * Only the two AppLovin names enable data reporting and send the request report. Any other
     * network does neither.
     */
    private void setWFPlatformId(String name) {
        switch (name) {
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                reportRequestAd();
                break;
            case NETWORK_NAME:
                canReportData = true;
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }
    }


    @Override
    protected int getMediationType() {
        return 3;
    }

    private boolean isErrorMetaPrice(String networkName) {
        double metaPrice;
        // The threshold is floorPrice in bidding and the configured price in waterfall. With a
        // waterfall price of 1.2 and a Facebook revenue of 0.8, ecpm becomes 1.2 and the method
        // returns true.
        if (isBidding()) {
            metaPrice = floorPrice;
        } else {
            metaPrice = jaltaVikConfig.price;
        }
        if (ecpm < metaPrice && "Facebook".equalsIgnoreCase(networkName)) {
            ecpm = metaPrice;
            return true;
        }
        return false;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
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
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing())
            return false;
        // Clearing stops parameters from the previous fill's network carrying over into this one.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated part is used as the placement id. An empty first part
        // returns false below.
        String[] ids = jaltaVikConfig.adIdVals.split(",");
        if (ids.length < 1) {
            return false;
        }
        mPid = ids[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Clears the network name and creative id so values from the previous ad are not reported
        // for this one.
        adNetWorkName = "";
        setCreativeId("");
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
            return false;
        }
        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // startRequestAd has already returned true, so a failed init is reported as a failed
        // request.
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new ApplovinInitHelper.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity) ctx).isFinishing())
                    return;
                log("onInitSucceed");
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("onInitFail");
            }
        });
        return true;
    }

    private void loadAd() {
        // The previous instance is destroyed before a new one is created, so only one ad object
        // holds the listeners.
        if (mMaxAppOpenAd != null) {
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
        ecpm = 0.0;
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        // Request reports go out before loadAd, choosing bid or waterfall reports by mode.
        if (isBidding()) {
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        // Stores the creative id, which reportMaxValue reads when its delayed task runs.
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
        });
        mMaxAppOpenAd.loadAd();
        // The rotation request time is stamped after the load call.
        setRotaRequestTime();
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Bidding prices are saved under childPlacementId before showing.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-checked on the UI thread. If the ad is not ready, nothing is shown and no
                // error is notified.
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }
            }
        });
    }

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {
            log("onAdRevenuePaid " + maxAd);
            if (maxAd != null) {
                String network = maxAd.getNetworkName();
                boolean isClient = false;
                // Both AppLovin names count as client fills and use the adapter's own price
                // report.
                if (TextUtils.equals(network, NETWORK_NAME) || TextUtils.equals(network, NETWORK_NAME_EXCHANGE)) {
                    isClient = true;
                }
                String pid;
                // The price filter gates only the price reports below. The revenue report is still
                // sent and receives canReport as a flag.
                boolean canReport = AdUtils.canReportPurchase(maxAd.getRevenue(), AdUtils.getAdzPlatByName(network), adzConfig.priceFilterMap);
                // Revenue reports use a pid derived from the paid ad itself, not childPlacementId.
                pid = ReportPidHelper.getReportPid(maxAd, adzConfig, isBidding());
                if (canReport) {
                    if (maxAd.getRevenue() > 0) {
                        // Revenue is scaled by 1,000,000 before formatting, so 0.003 becomes 3000.
                        String micros = PriceFormatter.format(maxAd.getRevenue() * 1000000);
                        if (isClient) {
                            reportAdvPrice(micros, 1);
                        } else {
                            ReportManager.getInstance().reportPrice(pid, micros, mPid);
                        }
                        reportUnionAdvPrice(micros);
                    }
                }

                RevenueData revenueData = new RevenueData(maxAd.getRevenue(), jaltaVikConfig.platId, adzConfig.adzCode, network);
                revenueData.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                reportMaxValue(revenueData, isClient, pid, canReport);
            }

        }
    };

    private void reportMaxValue(RevenueData revenueData, boolean isClient, String pid, boolean canReport) {
        Handler mainLooperHandler = new Handler(Looper.getMainLooper());
        // The creativeId field is read when the task runs, two seconds after the callback, so an
        // id set by the review listener in the meantime is included.
        mainLooperHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revenueData.setCreativeIdPrimary(creativeId);
                // Client fills use this adapter's creative id. Other networks use the one
                // ReportManager holds for pid.
                if (isClient) {
                    revenueData.setCreativeId(creativeId);
                } else {
                    String creativeId = ReportManager.getInstance().getCreativeId(pid);
                    revenueData.setCreativeId(creativeId);
                }
                RevenueReportManager.getInstance().reportMaxAppPurchase(revenueData, canReport);
            }
        }, 2000);
    }

    private void log(String msg) {
        // The log prefix tells bidding and waterfall instances apart.
        if (isBidding()) {
            LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Max C2S HotSplash " + msg);
        } else {
            LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + msg);
        }
    }
}
