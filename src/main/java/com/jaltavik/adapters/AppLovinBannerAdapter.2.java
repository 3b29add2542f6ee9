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
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatter;
import com.jh.report.ReportManager;
import com.jh.utils.AdIdManager;
import com.jh.utils.AdUtils;
import com.jh.utils.LogUtil;
import com.jh.utils.RevenueReportManager;

import java.util.HashMap;

/**
 * Banner adapter that loads through an AppLovin MAX ad view, records the filled network and its
 * price, reports revenue and bidding data, and adds the view centred to the root layout.
 */
public class AppLovinBannerAdapter extends BaseBannerAdapter {
    public static final int JALTAVIK_C2S_ID = 859;
    private MaxAdView bannerAdView;
    private int mBannerHeight;
    private boolean isLoadBack;
    private String mPid;
    private String childPlacementId;
    private com.jaltavik.adapters.VirIdsInfo mVirIds = null;
    private double ecpm = 0;
    private String mBannerLoadName = "";
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private String adNetWorkName = "";


    private MaxAd maxRevenueAd = null;
    private String ZMaticooNetWorkName = "ZMaticoo";
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public AppLovinBannerAdapter(ViewGroup viewGroup, Context context, com.jh.config.DAUJaltaVikDistribConfig bannerListener,
                                 com.jh.listenser.DAUBannerCoreListener adCallback, config.AdzConfig bannerConfig) {
        super(viewGroup, context, bannerListener, adCallback, bannerConfig);
    }

    /**
     * Only a "Facebook" fill whose revenue is below the bar is changed: ecpm is raised to
     * floorPrice when bidding, or to the configured price otherwise. For example, ecpm 0.5 with a
     * bar of 1.2 becomes 1.2 and the method returns true. Every other network leaves ecpm as
     * loaded.
     */
    private boolean isErrorMetaPrice() {
        double price = 0;
        if (isBidding()) {
            price = floorPrice;
        } else {
            price = jaltaVikConfig.price;
        }

        if (ecpm < price && "Facebook".equalsIgnoreCase(mBannerLoadName)) {
            ecpm = price;
            return true;
        }
        return false;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Max C2S Banner " + msg);
    }

    private void reportAdsRevenue(MaxAd maxAd) {
        AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, maxAd.getRevenue());
        String netWorkName = maxAd.getNetworkName();
        boolean canReportPurchase = AdUtils.canReportPurchase(maxAd.getRevenue(), AdUtils.getAdzPlatByName(netWorkName), adzConfig.priceFilterMap);
        boolean isExchange = false;
        if (TextUtils.equals(netWorkName, NETWORKNAME) || TextUtils.equals(netWorkName, NETWORKNAME_EXCHANGE)) {
            isExchange = true;
        }
        // Parsed as (!shown && ZMaticoo) ? false : true, so this is false only for ZMaticoo
        // revenue that arrives before the display callback.
        boolean reportHRValue = !isSdkShowCallback() && TextUtils.equals(ZMaticooNetWorkName, netWorkName) ? false : true;
        String reportPid = ReportPidHelper.getReportPid(maxAd, adzConfig, isBidding());
        if (canReportPurchase && maxAd.getRevenue() > 0) {
            // 上报价格
            double price = maxAd.getRevenue() * 1E06;
            String floorPrice = PriceFormatter.format(price);
            // The price event is still sent, but with "0", when the revenue is not to be counted.
            if (!reportHRValue) {
                floorPrice = "0";
            }
            // AppLovin's own demand goes through reportAdvPrice. Any other network is keyed by
            // reportPid in ReportManager, which is also where its creative id is read later.
            if (isExchange) {
                reportAdvPrice(floorPrice, 1);
            } else {
                ReportManager.getInstance().reportPrice(reportPid, floorPrice, mPid);
            }
            reportUnionAdvPrice(floorPrice);
        }

        RevenueReportManager.RevenueData revenueData = new RevenueReportManager.RevenueData(maxAd.getRevenue(), jaltaVikConfig.platId,
                adzConfig.adzCode, netWorkName);
        // Revenue that arrives before the ad is displayed is flagged invalid.
        revenueData.setInvalidRevenue(!isSdkShowCallback());
        revenueData.setPrecisionTypeStr(maxAd.getRevenuePrecision());
        // The purchase is counted only when it passed the price filter and is not a pre-display
        // ZMaticoo revenue.
        reportMaxValue(revenueData, isExchange, reportPid, canReportPurchase && reportHRValue);
    }

    /**
     * Runs on the main thread 2000 ms later. The creativeId field is read when the task runs, not
     * when it is posted, so an id stored by the review listener in the meantime is still used.
     */
    private void reportMaxValue(final RevenueReportManager.RevenueData revenueData, final boolean isExchange,
                                final String reportPid, final boolean reportPPrice) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revenueData.setCreativeIdPrimary(creativeId);
                if (isExchange) {
                    revenueData.setCreativeId(creativeId);
                } else {
                    String _creativeId = ReportManager.getInstance().getCreativeId(reportPid);
                    revenueData.setCreativeId(_creativeId);
                }
                RevenueReportManager.getInstance().reportMaxAppPurchase(revenueData, reportPPrice);
            }
        }, 2000);
    }

    /**
     * Sets which report paths apply to the filled network. Entries put into extraReportParameter
     * are never removed, so keys from an earlier load stay in the map. netWorkName is never null
     * here because mBannerLoadName starts as "" and is only overwritten with non-null names.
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
                // For a third-party network, bidding is reported only when its virtual id config
                // says bidding == 1. Without that config, no extra parameters are added.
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
     * In portrait the banner is full width. In landscape it is 360dp wide, the same width its
     * adaptive height was measured for in startRequestAd. The height comes from startRequestAd.
     */
    private void showBannerView() {
        RelativeLayout.LayoutParams relativeLayoutParams;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            relativeLayoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), mBannerHeight);
        }
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if ("Google Admob".equalsIgnoreCase(mBannerLoadName)
                || "Google Ad Manager".equalsIgnoreCase(mBannerLoadName)) {
            relativeLayoutParams.bottomMargin = AdUtils.getAdmobBannerBottomMargin();
        }
        // The view can already be destroyed by onFinishClearCache by the time this UI task runs.
        if (bannerAdView == null) {
            return;
        }
        addAdView(bannerAdView, relativeLayoutParams);
        notifyShowAd();
    }

    /**
     * The extra parameter is set before stopAutoRefresh so the pause takes effect at once. It is
     * called before loadAd, so each banner comes from its own request.
     */
    private void stopBannerRefresh() {
        if (bannerAdView != null) {
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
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
    protected int getMediationType() {
        return 3;
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * The view is detached first, then its listener is cleared so that destroy triggers no further
     * callbacks into this adapter.
     */
    @Override
    public void onFinishClearCache() {

        if (rootView != null && bannerAdView != null) {
            rootView.removeView(bannerAdView);
        }
        if (bannerAdView != null) {
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
            bannerAdView = null;
        }

    }

    /**
     * Only hides the view; refresh and the loaded ad are untouched.
     */
    @Override
    public void onPause() {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from both onAdDisplayed and onAdRevenuePaid. The flag is cleared before reporting, so
     * each revenue callback is reported at most once. Only ZMaticoo revenue is reported here;
     * other networks are reported directly in the revenue listener.
     */
    @Override
    public void reportJhAdvPrice() {
        log("reportJhAdvPrice isSdkRevenueCallback " + isSdkRevenueCallback() + " isSdkShowCallback " + isSdkShowCallback() + " maxRevenueAd " + maxRevenueAd);
        if (!isSdkRevenueCallback() || maxRevenueAd == null) {
            return;
        }
        setSdkRevenueCallback(false);
        if (TextUtils.equals(maxRevenueAd.getNetworkName(), ZMaticooNetWorkName)) {
            reportAdsRevenue(maxRevenueAd);
        }
    }

    @Override
    public boolean startRequestAd() {
        // Only the first id is used. An empty adIdVals splits to a single "" element, which the
        // isEmpty check rejects.
        String[] spaceid = jaltaVikConfig.adIdVals.split(",");
        if (spaceid.length < 1) {
            return false;
        }

        mPid = spaceid[0];

        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx must be an Activity; the cast throws for any other Context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
            return false;
        }
        // When the SDK is not yet initialised, initialisation is started and this request fails; a
        // later request can then proceed.
        if (!AppLovinSdkManager.getInstance().isInit()) {
            AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
            AppLovinSdkManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        // Per-request state is reset before the new view can deliver callbacks.
        setCreativeId("");
        isLoadBack = false;
        ecpm = 0;
        adNetWorkName = "";

        bannerAdView = new MaxAdView(mPid, (Activity) ctx);
        bannerAdView.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String creativeIdValue, @NonNull MaxAd maxAd) {
                log("creativeId:" + creativeIdValue);
                setCreativeId(creativeIdValue);
            }
        });
        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                log(" Banner onAdExpanded : ");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                log(" Banner onAdCollapsed : ");
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" Banner onAdDisplayed : ");
                setSdkShowCallback(true);
                reportJhAdvPrice();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" Banner onAdDisplayFailed : ");
                notifyShowAdError(maxError.getCode(), maxError.getMessage());
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" Banner onAdClicked : ");
                notifyClickAd();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" Banner onAdHidden : ");
                notifyCloseAd();
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" Banner onAdLoaded : ");
                // Only the first load or failure result per request is forwarded; later loads on
                // the same view are ignored.
                if (bannerAdView == null || isLoadBack) {
                    return;
                }
                isLoadBack = true;
                if (maxAd.getNetworkName() != null) {
                    mBannerLoadName = maxAd.getNetworkName();
                }
                log(" Banner Loaded name : " + mBannerLoadName + " pid " + maxAd.getNetworkPlacement());
                childPlacementId = AdIdManager.getInstance().getMaxBiddingReportPid(mBannerLoadName, maxAd.getNetworkPlacement(), adzConfig, mPid);
                // 三方sdk配置的广告数据
                mVirIds = AdIdManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);

                ecpm = maxAd.getRevenue();
                // adNetWorkName is set only for a raised "Facebook" price or a non-positive
                // revenue; otherwise it stays "".
                if (isErrorMetaPrice()) {
                    reportFilledValueEvent(mBannerLoadName, childPlacementId, maxAd.getRevenue());
                    adNetWorkName = mBannerLoadName;
                } else {
                    if (ecpm <= 0) {
                        reportFilledValueEvent(mBannerLoadName, childPlacementId, maxAd.getRevenue());
                        adNetWorkName = mBannerLoadName;
                    }
                }

                // This must run after mVirIds is looked up, because the default branch reads it.
                setBidPlatformId(mBannerLoadName);
                notifyRequestAdSuccess(ecpm);

                reportUnionBidRequestSuccess(ecpm);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log(" Banner onAdLoadFailed code: " + maxError.getCode() + " msg: " + maxError.getMessage());
                if (isLoadBack) {
                    return;
                }
                isLoadBack = true;
                notifyRequestAdFail(maxError.getCode() + "");
            }
        });
        bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                log("onAdRevenuePaid " + maxAd);
                setSdkRevenueCallback(true);
                maxRevenueAd = maxAd;
                // ZMaticoo revenue waits for the display callback before it is reported; any other
                // network is reported immediately.
                if (maxRevenueAd != null) {
                    if (TextUtils.equals(maxRevenueAd.getNetworkName(), ZMaticooNetWorkName)) {
                        if (isSdkShowCallback()) {
                            reportJhAdvPrice();
                        }
                    } else {
                        log("缓存平台非Zmaticoo 直接上报价格新事件");
                        reportAdsRevenue(maxRevenueAd);
                    }
                }
            }
        });

        int heightDp;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight();
        } else {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
        }
        mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, heightDp);
        bannerAdView.setExtraParameter("adaptive_banner", "true"); // exclude it to make fixed large banners
        MaxAdsManager.getInstance().addMaxAmazonBanner(ctx, adzConfig, bannerAdView);
        reportChildBidRequest();
        reportUnionBidRequest();
        stopBannerRefresh();
        if (bannerAdView == null) {
            return false;
        }
        bannerAdView.loadAd();
        setRotaRequestTime();
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // The winning price, losing price and losing platform are saved under the child placement
        // before the banner is shown.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId,
                getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });
    }
}
