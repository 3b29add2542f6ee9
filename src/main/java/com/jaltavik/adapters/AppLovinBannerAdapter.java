/*
 * Adapts an AppLovin MAX banner view to the base banner adapter. startRequestAd checks the ad id
 * and SDK state, then builds a MaxAdView with review, ad and revenue listeners (or reuses one),
 * sizes it adaptively and starts a load. Load results go to setOnBannerAdLoaded for ordinary and
 * bidding loads, or to setOnOutBannerAdLoaded for refresh loads while out of the ads platform;
 * both record the filled network, child placement and revenue, then choose the report paths.
 * Revenue goes to reportAdsRevenue either directly or through reportJhAdvPrice once the display
 * callback arrives. startShowAd adds the view to the root layout on the UI thread, and
 * onFinishClearCache tears it down.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.utils.CommonUtil;
import com.jh.utils.AdIdManager;
import com.jh.utils.AdUtils;
import com.jh.utils.LogUtil;
import com.jh.utils.RevenueReportManager;
import com.jh.utils.RevenueReportManager.RevenueData;

import com.jh.listenser.DAUBannerCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;

import java.util.HashMap;

/**
 * Banner adapter that loads through an AppLovin MAX ad view, records the filled network and its
 * price, reports revenue and bidding data, and adds the view centred to the root layout. It is
 * the waterfall form (760) and, when isBidding(), the client-side bidding form (859).
 */
public class AppLovinBannerAdapter extends BaseBannerAdapter {
    public static final int JALTAVIK_ID = 760;
    public static final int JALTAVIK_C2S_ID = 859;
    /**
     * Network names as MAX reports them; fills from these two are reported as this adapter's
     * platform, and fills from any other network turn canReportData off.
     */
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private MaxAdView bannerAdView;
    private String mPid;
    /**
     * Keeps a request to one load result; the refresh-failure and refresh-loaded paths used while
     * out of the ads platform neither check nor set it.
     */
    private boolean isLoadBack;
    /**
     * Revenue of the last fill, possibly raised by isErrorMetaPrice; returned by getSDKPrice and
     * cleared for each bidding request.
     */
    private double ecpm = 0;
    private String mBannerLoadName = "";
    /**
     * Pixel height computed when the view is created and reused by showBannerView for the layout
     * params.
     */
    private int mBannerHeight;
    /**
     * Holds the filled network name only when its price was corrected or not positive; returned by
     * getAdNetworkName.
     */
    private String adNetWorkName = "";
    /**
     * Last ad from the revenue callback, kept so reportJhAdvPrice can report a ZMaticoo revenue
     * once the display callback arrives.
     */
    private MaxAd maxRevenueAd = null;
    private String ZMaticooNetWorkName = "ZMaticoo";
    private String childPlacementId;  // 记录子广告位ID
    /**
     * Looked up only by setOnBannerAdLoaded; setBidPlatformId reads it to fill
     * extraReportParameter for child networks.
     */
    private com.jaltavik.adapters.VirIdsInfo mVirIds = null;
    /**
     * Set after a waterfall banner is shown, so the next refresh result reports the union request
     * once; reportMaxUnionRequest clears it.
     */
    private volatile boolean needReportMaxUnionRequest = false;
    /**
     * Returned by reference from getExtraReportParameter, so callers see later puts and clears.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public AppLovinBannerAdapter(ViewGroup viewGroup, Context context, DAUJaltaVikDistribConfig jaltaVikConfig, DAUBannerCoreListener adCallback, AdzConfig adzConfig) {
        super(viewGroup, context, jaltaVikConfig, adCallback, adzConfig);
    }

    @Override
    public boolean canShowOrCacheLoad() {
        // Returns true only while not out of the ads platform.
        return !isOutAdsPlat();
    }

    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated id is used; an input of only commas splits to an empty
        // array, and an empty first id, as in ",x", fails the isEmpty check below.
        String[] adIds = jaltaVikConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and below, so the adapter needs an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
            return false;
        }
        // When the SDK is not ready, initialisation is started and this request returns false, so
        // a later request can load.
        if (!AppLovinSdkManager.getInstance().isInit()) {
            log(" no init no request ");
            AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider(AppLovinMediationProvider.MAX);
            AppLovinSdkManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        // isLoadBack is reset for every request, so each one reports its own load result.
        isLoadBack = false;
        // Bidding clears the creative id, price and network name so values from an earlier fill do
        // not carry into this auction.
        if (isBidding()) {
            setCreativeId("");
            ecpm = 0;
            adNetWorkName = "";
        }
        // An existing view is reused, and only a new load is started. Bidding makes a new view
        // for each request.
        if (bannerAdView != null && !isBidding()) {
            reportMaxUnionRequest();
            setStartRotaRequestTime(System.currentTimeMillis());
            bannerAdView.loadAd();
        } else {
            // Listeners are attached once per view, so a reused waterfall view keeps the listeners
            // set on its first request.
            bannerAdView = new MaxAdView(mPid, (Activity) ctx);
            bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
                    log("creativeId:"+creativeId);
                    // The stored creative id is read later by reportAdsRevenue and reportMaxValue.
                    setCreativeId(creativeId);
                }
            });
            bannerAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    log(" Banner onAdDisplayed : ");
                    // The show flag lets reportJhAdvPrice report a pending ZMaticoo revenue, and
                    // marks revenue as valid in reportAdsRevenue.
                    setSdkShowCallback(true);
                    reportJhAdvPrice();
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                    log(" Banner onAdHidden : ");
                    notifyCloseAd();

                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                    log(" Banner onAdClicked : ");
                    notifyClickAd();
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    log(" Banner onAdLoadFailed code: "+maxError.getCode()+" msg: "+maxError.getMessage()+" isOutAdsPlat "+isOutAdsPlat());
                    if (isOutAdsPlat() && !isBidding()) {
                        // The extra parameters are copied and cleared, and canReportData forced
                        // true, so this failure is reported without the child-platform keys of the
                        // last fill; both are restored afterwards only if the copy was not empty.
                        HashMap cacheExtraReportParameter = new HashMap(getExtraReportParameter());
                        boolean cacheCanReportData = canReportData;
                        if (!cacheExtraReportParameter.isEmpty()) {
                            canReportData = true;
                            extraReportParameter.clear();
                        }
                        if (needReportMaxUnionRequest) {
                            reportMaxUnionRequest();
                        }
                        reportRequestAd();
                        notifyRequestAdFail(maxError.getCode()+"");
                        if (!cacheExtraReportParameter.isEmpty()) {
                            canReportData = cacheCanReportData;
                            extraReportParameter.putAll(cacheExtraReportParameter);
                        }
                        // Restarts the rotation timer so the next refresh is timed from this
                        // failure.
                        setStartRotaRequestTime(System.currentTimeMillis());
                    } else {
                        // A second result for the same request is dropped.
                        if (isLoadBack) {
                            return;
                        }
                        isLoadBack = true;
                        // Bidding reported its request when it started.
                        if (!isBidding()) {
                            reportRequestAd();
                        }
                        notifyRequestAdFail(maxError.getCode()+"");
                    }
                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    log(" Banner onAdLoaded : "+" maxAd "+maxAd+" isOutAdsPlat "+isOutAdsPlat());
                    // Refresh loads while out of the ads platform go to setOnOutBannerAdLoaded;
                    // initial and bidding loads go to setOnBannerAdLoaded.
                    if (isOutAdsPlat() && !isBidding()) {
                        setOnOutBannerAdLoaded(maxAd);
                    } else {
                        setOnBannerAdLoaded(maxAd);
                    }
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    log(" Banner onAdDisplayFailed : ");
                    notifyShowAdError(maxError.getCode(),maxError.getMessage());
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {
                    log(" Banner onAdExpanded : ");
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {
                    log(" Banner onAdCollapsed : ");
                }
            });

            bannerAdView.setRevenueListener(new MaxAdRevenueListener() {

                @Override
                public void onAdRevenuePaid(@NonNull MaxAd ad) {
                    log("onAdRevenuePaid " + ad);
                    // Revenue handling waits 2000 ms (bidding handles it at once). A ZMaticoo
                    // revenue is reported here only if the display callback has already arrived;
                    // otherwise onAdDisplayed reaches reportJhAdvPrice and reports it there. Every
                    // other network is reported at once.
                    Runnable paid = new Runnable() {
                        @Override
                        public void run() {
                            // The revenue flag is set before the network check so reportJhAdvPrice
                            // can find the pending revenue.
                            setSdkRevenueCallback(true);
                            maxRevenueAd = ad;
                            if (maxRevenueAd != null) {
                                if (TextUtils.equals(maxRevenueAd.getNetworkName(), ZMaticooNetWorkName)) {
                                    if (isSdkShowCallback()) {
                                        reportJhAdvPrice();
                                    }
                                } else {
                                    log("缓存平台非Zmaticoo 直接上报价格新事件");

                                    reportAdsRevenue(ad);
                                }
                            }
                        }
                    };
                    if (isBidding()) {
                        paid.run();
                    } else {
                        mHandler.postDelayed(paid, 2000);
                    }
                }
            });
            // Portrait uses the adaptive height for the screen width; landscape uses the height
            // for a 360 dp wide banner, the width showBannerView gives it.
            if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                AppLovinSdkUtils.Size adaptiveSize = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx);
                mBannerHeight = adaptiveSize.getHeight();
            } else {
                AppLovinSdkUtils.Size adaptiveSize = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx);
                mBannerHeight = adaptiveSize.getHeight();
            }
            // The adaptive height is in dp and is converted once to pixels; for example 50 dp at
            // density 2 gives 100 px.
            mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, mBannerHeight);
            bannerAdView.setExtraParameter("adaptive_banner", "true");
            MaxAdsManager.getInstance().addMaxAmazonBanner(ctx,adzConfig,bannerAdView);
            // Bidding reports child and union bid requests and stops auto refresh before loading,
            // then returns; the waterfall path below reports a union request instead.
            if (isBidding()) {
                reportChildBidRequest();
                reportUnionBidRequest();
                stopBannerRefresh();
                bannerAdView.loadAd();
                setRotaRequestTime();
                return true;
            }

            reportMaxUnionRequest();
            setStartRotaRequestTime(System.currentTimeMillis());
            // Inside the ads platform the new view must not refresh by itself; the override also
            // calls stopAutoRefreshShow on it.
            if (!isOutAdsPlat()) {
                setStopBannerAutoRefresh(true);
            }
            if (bannerAdView == null) {
                return false;
            }
            bannerAdView.loadAd();

        }
        return true;
    }


    private void reportMaxUnionRequest() {
        // The flag is cleared first so callers that check it report the union request at most once
        // per shown banner.
        needReportMaxUnionRequest = false;
        reportUnionRequest();
    }

    private void setOnBannerAdLoaded(MaxAd maxAd) {
        // Ignores a load after the view was cleared or after this request already had a result.
        if (bannerAdView == null || isLoadBack) {
            return;
        }
        isLoadBack = true;
        if (maxAd.getNetworkName() != null) {
            mBannerLoadName = maxAd.getNetworkName();
        }
        log(" Banner Loaded name : " + mBannerLoadName+" pid "+ maxAd.getNetworkPlacement());
        // Maps the filled network and its placement to the child placement id; startShowAd later
        // saves the bidding price under it.
        childPlacementId = AdIdManager.getInstance().getMaxBiddingReportPid(mBannerLoadName, maxAd.getNetworkPlacement(), adzConfig, mPid);
        // 三方sdk配置的广告数据
        mVirIds = AdIdManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
        ecpm = maxAd.getRevenue();
        // isErrorMetaPrice runs first and may raise ecpm; a Facebook fill of 0.5 against a
        // reference of 1.2 makes ecpm 1.2 and reports the filled value event with the raw 0.5.
        if (isErrorMetaPrice() || ecpm <= 0) {
            reportFilledValueEvent(mBannerLoadName, childPlacementId, maxAd.getRevenue());
            adNetWorkName = mBannerLoadName;
        }
        // Bidding passes the price with the success so the auction can compare it; the waterfall
        // success carries no price.
        if (isBidding()) {
            setBidPlatformId(mBannerLoadName);
            notifyRequestAdSuccess(ecpm);
            reportUnionBidRequestSuccess(ecpm);
            return;
        }
        setWFPlatformId(mBannerLoadName);
        notifyRequestAdSuccess();
    }


    private void setOnOutBannerAdLoaded(MaxAd maxAd) {
        // Reports the union request left pending by showBannerView before handling the refresh
        // fill.
        if (needReportMaxUnionRequest) {
            reportMaxUnionRequest();

        }
        if (maxAd.getNetworkName() != null) {
            mBannerLoadName = maxAd.getNetworkName();
        }
        log(" Banner Loaded name : " + mBannerLoadName+" pid "+ maxAd.getNetworkPlacement());
        childPlacementId = AdIdManager.getInstance().getMaxBiddingReportPid(mBannerLoadName, maxAd.getNetworkPlacement(), adzConfig, mPid);
        ecpm = maxAd.getRevenue();
        if (isErrorMetaPrice() || ecpm <= 0) {
            reportFilledValueEvent(mBannerLoadName, childPlacementId, maxAd.getRevenue());
            adNetWorkName = mBannerLoadName;
        }
        setWFPlatformId(mBannerLoadName);
        // If auto refresh was stopped, the fill is handed on as a new result with reused base
        // parameters; otherwise it counts as an auto refresh success and is shown at once.
        if (isStopBannerAutoRefresh()) {
            setStopBannerAutoRefresh(true);
            resetReuseBannerBaseParameter();
            notifyRequestAdSuccess();
        } else {
            notifyAutoRefreshRequestAdSuccess();
            setAutoRefreshShow(true);
            startShowAd();
        }
        setStartRotaRequestTime(System.currentTimeMillis());
    }

    private void setWFPlatformId(String childPlatform) {
        // AppLovin fills report as this platform; exchange fills report as platform 805 with this
        // platform as parent; any other network turns data reporting off.
        switch (childPlatform) {
            case NETWORKNAME:
                canReportData = true;
                reportRequestAd();
                break;
            case NETWORKNAME_EXCHANGE:
                canReportData = true;
                extraReportParameter.put("platformId", 805);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                reportRequestAd();
                break;
            default:
                canReportData = false;
                break;
        }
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
    protected int getMediationType() {
        return 3;
    }

    @Override
    public void stopAutoRefreshShow() {
        if (bannerAdView != null) {
            // The base flag is set directly because the override below calls back into this
            // method, which would recurse.
            super.setStopBannerAutoRefresh(true);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    @Override
    public void startAutoRefreshShow() {
        // Auto refresh restarts only while out of the ads platform; the bidding banner never refreshes.
        if (bannerAdView != null && isOutAdsPlat() && !isBidding()) {
            super.setStopBannerAutoRefresh(false);
            bannerAdView.startAutoRefresh();
        }
    }

    @Override
    public void setStopBannerAutoRefresh(boolean stop) {
        log(" setStopBannerAutoRefresh "+stop+" bannerAdView "+bannerAdView);
        // Only stopping is passed to the view; passing false updates the flag and leaves
        // restarting to startAutoRefreshShow.
        super.setStopBannerAutoRefresh(stop);
        if (stop) {
            stopAutoRefreshShow();
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The bidding price is saved under the child placement of the last fill before the view is
        // shown.
        com.jh.report.ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void showBannerView() {
        RelativeLayout.LayoutParams layoutParams;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait spans the parent width; landscape uses 360 dp, the width the adaptive
            // height was computed for.
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), mBannerHeight);
        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The two Google network fills get an extra bottom margin from AdUtils.
        if("Google Admob".equalsIgnoreCase(mBannerLoadName)||"Google Ad Manager".equalsIgnoreCase(mBannerLoadName)){
            layoutParams.bottomMargin = AdUtils.getAdmobBannerBottomMargin();
        }
        // A view cleared before this UI task ran is not shown.
        if (bannerAdView == null) {
            return;
        }
        notifyShowAd();
        addAdView(bannerAdView, layoutParams);
        // The bidding banner does not refresh by itself.
        if (isBidding()) {
            return;
        }
        // After a waterfall banner is shown, the next refresh result is flagged to report a union
        // request, and refresh restarts only while out of the ads platform.
        setAutoRefreshShow(false);

        needReportMaxUnionRequest = true;
        bannerAdView.setVisibility(View.VISIBLE);
        startAutoRefreshShow();
    }

    @Override
    public void onPause() {
        log("onPause");
        if (bannerAdView != null) {
            // Pausing only hides the view; the auto refresh state is left as it is.
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onFinishClearCache() {
        // While out of the ads platform, the view is kept so auto refresh can continue. The
        // bidding banner, which does not refresh, is always cleared.
        if (isOutAdsPlat() && !isBidding()) {
            return;
        }
        if (rootView != null && bannerAdView != null) {
            rootView.removeView(bannerAdView);
        }

        if (bannerAdView != null) {
            // The listener is removed before destroy so no further callback reaches this adapter
            // from the destroyed view.
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
            bannerAdView = null;
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    private void log(String msg) {
        if (isBidding()) {
            LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Max C2S Banner " + msg);
        } else {
            LogUtil.LogDByDebug(jaltaVikConfig.platId+"------" + "Max Banner " + msg);
        }
    }

    @Override
    public void reportJhAdvPrice() {
        log("reportJhAdvPrice isSdkRevenueCallback " + isSdkRevenueCallback()+" isSdkShowCallback "+isSdkShowCallback()+" maxRevenueAd "+maxRevenueAd);
        MaxAd ad = maxRevenueAd;
        // Runs from onAdDisplayed and from the revenue task; whichever comes second finds both
        // flags set and reports once, because the revenue flag is cleared first.
        if (isSdkRevenueCallback() && ad != null) {
            setSdkRevenueCallback(false);
            if (TextUtils.equals(ad.getNetworkName(), ZMaticooNetWorkName)) {
                reportAdsRevenue(ad);
            }
        }
    }

    private void reportAdsRevenue(@NonNull MaxAd ad) {
        setSdkRevenueCallback(false);
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());
        String network = ad.getNetworkName();
        boolean isPriceFilter = com.jh.utils.AdUtils.canReportPurchase(ad.getRevenue(), com.jh.utils.AdUtils.getAdzPlatByName(network), adzConfig.priceFilterMap);
        boolean isAPPLOVIN = TextUtils.equals(network, NETWORKNAME);
        boolean isEx = TextUtils.equals(network, NETWORKNAME_EXCHANGE);
        // canReportZma is false only for a ZMaticoo revenue reported before the display callback;
        // its price is then sent as "0".
        boolean canReportZma = !(!isSdkShowCallback() && TextUtils.equals(ZMaticooNetWorkName, network));

        // This local childPlacementId shadows the field and is derived from the revenue ad, not
        // from the last load.
        String childPlacementId = ReportPidHelper.getReportPid(ad, adzConfig, isBidding());
        // Price is reported only when the filter allows it and revenue is positive; revenue is
        // scaled by one million, so 0.0025 gives 2500 before formatting.
        if (isPriceFilter && ad.getRevenue() > 0) {
            String price = com.common.common.utils.PriceFormatter.format(ad.getRevenue() * 1000000);
            if (!canReportZma) {
                price = "0";
            }
            // AppLovin and exchange fills report as this adapter's price; others report under the
            // child placement.
            if (isEx || isAPPLOVIN) {
                reportAdvPrice(price, 1);
            } else {
                com.jh.report.ReportManager.getInstance().reportPrice(childPlacementId, price, mPid);
            }

            reportUnionAdvPrice(price);
        }
        RevenueData data = new RevenueData(ad.getRevenue(), jaltaVikConfig.platId, adzConfig.adzCode, network);
        // Revenue that arrives before a display callback is marked invalid.
        data.setInvalidRevenue(!isSdkShowCallback());
        data.setPrecisionTypeStr(ad.getRevenuePrecision());
        if (isBidding()) {
            // Bidding reads the creative ids 2000 ms later and keeps the show flag.
            reportMaxValue(data, isEx || isAPPLOVIN, childPlacementId, isPriceFilter && canReportZma);
            return;
        }
        data.setCreativeIdPrimary(creativeId);
        if(isEx||isAPPLOVIN) {
            data.setCreativeId(creativeId);
        }else {
            data.setCreativeId(com.jh.report.ReportManager.getInstance().getCreativeId(childPlacementId));
        }

        // The purchase report flag is canReportZma when the price filter passes, otherwise false.
        RevenueReportManager.getInstance().reportMaxAppPurchase(data, !isPriceFilter ? false : canReportZma);
        // Clears the show flag so a later revenue without a new display counts as invalid.
        setSdkShowCallback(false);
    }

    private boolean isErrorMetaPrice() {
        // Bidding compares against floorPrice, the waterfall against the configured price; only
        // Facebook fills below it are raised, so ecpm 0.3 against 0.8 becomes 0.8 and returns
        // true.
        double referencePrice = isBidding() ? floorPrice : jaltaVikConfig.price;
        if (ecpm < referencePrice && "Facebook".equalsIgnoreCase(mBannerLoadName)) {
            ecpm = referencePrice;
            return true;
        }
        return false;
    }

    private void reportMaxValue(final RevenueData revenueData, final boolean isExchange,
                                final String reportPid, final boolean reportPPrice) {
        // The creative id is read when the task runs, not when it is posted, so an id generated
        // within those 2000 ms is included.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revenueData.setCreativeIdPrimary(creativeId);
                if (isExchange) {
                    revenueData.setCreativeId(creativeId);
                } else {
                    revenueData.setCreativeId(com.jh.report.ReportManager.getInstance().getCreativeId(reportPid));
                }
                RevenueReportManager.getInstance().reportMaxAppPurchase(revenueData, reportPPrice);
            }
        }, 2000);
    }

    /**
     * Sets which report paths apply to the filled network when bidding. Entries put into
     * extraReportParameter are never removed, so keys from an earlier load stay in the map.
     * netWorkName is never null here because mBannerLoadName starts as "" and is only
     * overwritten with non-null names.
     */
    private void setBidPlatformId(String netWorkName) {
        switch (netWorkName) {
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
                }
                break;
        }
    }

    /**
     * The extra parameter is set before stopAutoRefresh so the pause takes effect at once. Bidding
     * calls it before loadAd, so each banner comes from its own request.
     */
    private void stopBannerRefresh() {
        if (bannerAdView != null) {
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }
}
