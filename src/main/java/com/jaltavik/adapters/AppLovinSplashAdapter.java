/*
 * Adapts an AppLovin MAX app-open ad to the splash adapter base, in either waterfall or
 * client-side bidding mode as isBidding reports. startRequestAd takes the first configured unit
 * id, resets the per-request report state and calls loadAd, which attaches the load, revenue and
 * creative-review listeners before loading. When the ad loads, bidding mode tags the reporting
 * platform and reports the revenue as a bid price, while waterfall mode reports success and shows
 * the ad at once. Each revenue callback reports a price right away and a fuller revenue record two
 * seconds later, so a creative id received in between is included.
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

import java.util.HashMap;

public class AppLovinSplashAdapter extends BaseSplashAdapter {
    public final static int JALTAVIK_ID = 760;//AppLovin平台标识
    public final static int JALTAVIK_C2S_ID = 859;//AppLovin平台标识
    private final static String TAG = "------Max Splash ";//Log标识

    private final static String NETWORK_NAME = "AppLovin"; // 广告转出标签

    private final static String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE"; // 广告转出标签
    /**
     * Replaced on every loadAd call, so isLoaded and startShowAd act on whichever instance was
     * created last.
     */
    private MaxAppOpenAd mMaxAppOpenAd;
    /**
     * Reporting placement id resolved in onAdLoaded from the network that filled the ad; it is
     * null until the first load succeeds and is passed to saveBiddingPrice in startShowAd.
     */
    private String childPlacementId;
    //广告id
    private String mPid;
    /**
     * Virtual id info for the filling network's unit, looked up in onAdLoaded; setBidPlatformId
     * reads it for networks other than the two AppLovin names.
     */
    private com.jaltavik.adapters.VirIdsInfo mVirIds = null;
    /**
     * Revenue of the last loaded ad, reset to 0 at the start of each load so getSDKPrice does not
     * return the previous ad's price.
     */
    private double ecpm = 0.0;
    /**
     * Extra key-value pairs returned by getExtraReportParameter; the platform-id setters fill it
     * and startRequestAd empties it before each request.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public AppLovinSplashAdapter(ViewGroup rootView, Context ctx, com.jh.config.DAUJaltaVikDistribConfig jaltaVikConfig, config.AdzConfig adzConfig, com.jh.listenser.DAUSplashCoreListener adListener) {
        super(rootView, ctx, jaltaVikConfig, adzConfig, adListener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }


    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    //广告加载参数
    @Override
    public boolean startRequestAd() {
        // The context is cast to Activity here and in the callbacks, so the adapter needs an
        // Activity context; a finishing Activity fails the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {//传递的上下文对象为空，广告加载失败
            return false;
        }
        //获取广告位id
        String[] ids = jaltaVikConfig.adIdVals.split(",");
        // split drops trailing empty strings, so a value such as "," gives an empty array and
        // fails here, while an empty string gives [""] and is caught by the isEmpty check below.
        if (ids.length < 1) {//请求id不合法，广告加载失败
            return false;
        }
        mPid = ids[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Cleared before every request so a creative id or exchange keys from the previous ad are
        // not reported with this one.
        setCreativeId("");
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Bid requests are reported only in bidding mode; waterfall requests are reported after a
        // load in setWFPlatformId, or on failure in onAdLoadFailed.
        if (isBidding()) {
            reportChildBidRequest();
        }
        loadAd();
        return true;
    }

    @Override
    public double getSDKPrice() {
        // Any non-positive revenue, including the 0 set by loadAd before a load completes, is
        // returned as price 0.
        if (ecpm > 0) {
            return ecpm;
        }
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // Saves this ad's price and the losing price and platform under childPlacementId before
        // the ad is shown.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the runnable because a newer loadAd may have
                // replaced the instance, or it may no longer be ready, by the time the UI thread
                // runs it.
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }

            }
        });
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    private void loadAd() {
        ecpm = 0.0;
        // A new MaxAppOpenAd is built for each request, and all listeners are attached before
        // loadAd so that no callback is missed.
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        mMaxAppOpenAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                log("creativeId:" + creativeId);
                // Stored for reportMaxValue, which reads it only after its two-second delay.
                setCreativeId(creativeId);
            }
        });
        mMaxAppOpenAd.loadAd();
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {

        @Override
        public void onAdLoaded(MaxAd ad) {
            // Callbacks that arrive after the request timed out, or while the Activity is
            // finishing, are dropped with no notification.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {//传递的上下文对象为空，广告加载失败
                return;
            }
            log("onAdLoaded ");
            // Defaulted to empty so the string switch in the platform-id setters never receives
            // null, which would throw; an unnamed network takes their default branch.
            String networkName = "";
            if (ad.getNetworkName() != null) {
                networkName = ad.getNetworkName();
            }
            log("mSplashLoadName: " + networkName);
            childPlacementId = AdIdManager.getInstance().getMaxBiddingReportPid(networkName, ad.getNetworkPlacement(), adzConfig, mPid);
            mVirIds = AdIdManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
            // MAX revenue is kept as this ad's price; in bidding mode it is the value passed to
            // notifyPriceSuccess.
            ecpm = ad.getRevenue();
            if (isBidding()) {
                setBidPlatformId(networkName);
                notifyPriceSuccess(ecpm);
            } else {
                setWFPlatformId(networkName);
                notifyRequestAdSuccess();
                // Waterfall splash ads are shown as soon as they load, without waiting for an
                // outside show call.
                startShowAd();
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed: ");
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden: ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: ");
            notifyClickAd();
        }

        @Override
        public void onAdLoadFailed(String message, MaxError error) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {//传递的上下文对象为空，广告加载失败
                return;
            }
            log("onAdLoadFailed: errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            // In waterfall mode the request is reported here because setWFPlatformId, which
            // normally reports it, runs only on a successful load.
            if (!isBidding()) {
                reportRequestAd();
            }
            notifyRequestAdFail(error.getMessage());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // After a display failure the ad is also reported closed, so listeners get a close
            // after the show error just as after a normal display.
            log("onAdLoadFailed: errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());
            notifyCloseAd();
        }
    };

    /**
     * Decides whether this load's data may be reported and, for the AppLovin networks, reports the
     * request; a fill from APPLOVIN_EXCHANGE also adds platformId 805, isSubPlat 3 and the parent
     * platId, while any other network turns canReportData off and reports nothing.
     */
    private void setWFPlatformId(String networkName) {
        switch (networkName) {
            case NETWORK_NAME:
                canReportData = true;
                reportRequestAd();
                reportRequest();
                break;
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 805);//805
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                reportRequestAd();
                reportRequest();
                break;
            default:
                canReportData = false;
                break;
        }
    }

    /**
     * Bidding counterpart of setWFPlatformId that reports no requests; for third-party networks it
     * turns direct data reporting off and, when virtual ids exist, reports under them, with
     * bidding reports enabled only when their bidding flag is 1.
     */
    private void setBidPlatformId(String networkName) {
        switch (networkName) {
            case NETWORK_NAME:
                canReportData = true;
                break;
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 871);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                break;
            default:
                canReportData = false;
                // Without virtual ids there are neither bidding reports nor extra parameters for
                // this fill.
                if (mVirIds == null) {
                    canReportBidding = false;
                    break;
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


    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid " + ad);
            if (ad != null) {
                String networkName = ad.getNetworkName();
                // Both AppLovin network names count as MAX's own fill; their price goes through
                // reportAdvPrice, and every other network's goes through ReportManager under the
                // resolved pid.
                boolean isAlMax = TextUtils.equals(networkName, NETWORK_NAME) || TextUtils.equals(networkName, NETWORK_NAME_EXCHANGE);
                // A price is reported only when the revenue passes the configured per-network
                // price filter and is also positive.
                boolean canReportPrice = AdUtils.canReportPurchase(ad.getRevenue(), AdUtils.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                String pid = ReportPidHelper.getReportPid(ad, adzConfig, isBidding());
                if (canReportPrice && ad.getRevenue() > 0) {
                    // Revenue is scaled by one million before formatting, e.g. a revenue of 0.5
                    // gives 500000.0.
                    String price = PriceFormatter.format(ad.getRevenue() * 1000000);
                    if (isAlMax) {
                        reportAdvPrice(price, 1);
                    } else {
                        ReportManager.getInstance().reportPrice(pid, price, mPid);
                    }
                }

                // The revenue record is built for every paid callback, even when the price filter
                // rejects it; canReportPrice goes with it to reportMaxAppPurchase.
                RevenueData revenueData = new RevenueData(ad.getRevenue(), jaltaVikConfig.platId, adzConfig.adzCode, networkName);
                revenueData.setPrecisionTypeStr(ad.getRevenuePrecision());
                reportMaxValue(revenueData, isAlMax, pid, canReportPrice);
            }
        }

    };

    private void reportMaxValue(RevenueData revenueData, boolean isAlMax, String pid, boolean canRepPrice) {
        // Posted to the main looper after 2000 ms; the creativeId field is read when the runnable
        // runs, not when it is posted, so an id generated during the delay is used.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                revenueData.setCreativeIdPrimary(creativeId);
                if (isAlMax) {
                    revenueData.setCreativeId(creativeId);
                } else {
                    // For other networks the creative id is looked up by reporting pid, in a local
                    // that shadows the field of the same name.
                    String creativeId = ReportManager.getInstance().getCreativeId(pid);
                    revenueData.setCreativeId(creativeId);
                }
                RevenueReportManager.getInstance().reportMaxAppPurchase(revenueData, canRepPrice);
            }
        }, 2000);

    }


    /**
     * Bidding-mode logs carry a separate C2S tag, so the two modes can be told apart in debug
     * output.
     */
    private void log(String msg) {
        if (isBidding()) {
            LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Max C2S Splash " + msg);
        } else {
            LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + msg);
        }

    }


}
