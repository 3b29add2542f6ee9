/*
 * Loads and shows an AdMob anchored adaptive banner for one ad slot, and reports load, click,
 * impression and paid revenue through the base adapter. startRequestAd takes the first
 * comma-separated id and waits for SDK init. reqAd then builds and loads an AdView on the UI
 * thread, and bannerListener turns SDK callbacks into notify calls, with mRequestBack letting only
 * the first load result of each request through. startShowAd reads the view and height that reqAd
 * stored, so it must run after it.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import config.AdzConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.jh.report.ShowPriceReporter;
import com.jh.utils.AdStatusReporter;
import com.jh.utils.LogUtil;
import com.jh.utils.RevenueReportManager;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;

/**
 * google 横幅广告
 *
 */
public class AdmobBannerAdapter2 extends BaseBannerAdapter {
    public static final int JALTAVIK_ID = 108;
    private String mPid;

    /**
     * Replaced by a new AdView on every reqAd; null once onFinishClearCache destroys it.
     */
    private AdView mBanner = null;
    /**
     * Shared by onAdClicked and onAdOpened so one user action is reported as at most one click;
     * cleared again on each successful load.
     */
    private boolean mHasBannerClick = false;
    /**
     * Reset before each SDK init and set by the first of onAdLoaded or onAdFailedToLoad, so a
     * later duplicate callback for the same request is dropped.
     */
    private boolean mRequestBack = false;
    private int mBannerHeight;

    /**
     * Mediation adapter class name from the last loaded response, used to tell direct AdMob fills
     * from mediated ones.
     */
    private String mBannerLoadName = "";

    public AdmobBannerAdapter2(ViewGroup viewGroup, Context context,
                               DAUJaltaVikDistribConfig jaltaVikConfig, DAUBannerCoreListener adCallback,
                               AdzConfig adzConfig) {
        super(viewGroup, context, jaltaVikConfig, adCallback, adzConfig);
    }

    @Override
    public boolean startRequestAd() {
        this.isloaded = false;
        this.isShowed = false;

        // Only the first entry is used; an empty adIdVals gives one empty entry and the method
        // returns false.
        String[] adIds = jaltaVikConfig.adIdVals.split(",");
        if (adIds.length >= 1) {
            mPid = adIds[0];
            log("pid : " + mPid);
            // ctx is cast to Activity here and in reqAd, so the adapter needs an Activity context.
            if (!TextUtils.isEmpty(mPid)
                    && ctx != null
                    && !((Activity) ctx).isFinishing()) {
                log("start request");
                mRequestBack = false;
                AdmobSdkManager.getInstance().initSDK(ctx, "", new ApplovinInitHelper.InitCallback() {
                    @Override
                    public void onInitSucceed(Object o) {
                        reqAd();
                    }

                    @Override
                    public void onInitFail(Object o) {
                        notifyRequestAdFail("onInitFail");
                    }
                });
                // True means only that init was requested. The load starts on init success. On
                // init failure nothing loads and the request fails.
                return true;
            }
        }

        return false;
    }

    private void log(String msg) {
        String platId = jaltaVikConfig.platId + "";
        LogUtil.LogDByDebug(platId + "------Admob Banner " + msg);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    private void reqAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBanner = new AdView(ctx);
                mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        if (null != adValue) {
                            // Micros become currency units, e.g. 1,250,000 micros gives 1.25.
                            RevenueReportManager.RevenueData revenueData = new RevenueReportManager.RevenueData(adValue.getValueMicros() / 1000000.0, jaltaVikConfig.platId, adzConfig.adzCode, mBannerLoadName);
                            revenueData.setPrecisionType(adValue.getPrecisionType());
                            if (TextUtils.equals(mBannerLoadName, AdmobRequestHelper.ADMOB_ADAPTER_NAME)) {
                                revenueData.setCreativeId(creativeId);
                            }
                            // The revenue filter runs first; zero or negative values are dropped
                            // only after it, and then no price is reported.
                            boolean canReportAdmobPurchase = RevenueReportManager.getInstance().canReportAdmobPurchase(revenueData, adzConfig.priceFilterMap);
                            if(!canReportAdmobPurchase){
                                return;
                            }
                            if (adValue.getValueMicros() <= 0) {
                                return;
                            }
                            String price = PriceFormatter.formatMicros(adValue.getValueMicros());
                            // Direct AdMob fills report the price at once; mediated fills send it
                            // now if a show id is known for this adzId, otherwise it is saved for
                            // that slot.
                            if (TextUtils.equals(mBannerLoadName, AdmobRequestHelper.ADMOB_ADAPTER_NAME)) {
                                reportAdvPrice(price, 1);
                            } else {
                                String showIdValue = ShowPriceReporter.getInstance().getShowIdValue(adzConfig.adzId);
                                if (!TextUtils.isEmpty(showIdValue)) {
                                    ShowPriceReporter.getInstance().reportPrice(showIdValue, price, mPid);
                                } else {
                                    ShowPriceReporter.getInstance().saveShowPrice(adzConfig.adzId, price);
                                }
                            }

                            // Every positive value that passes the filter also goes to the union
                            // report.
                            reportUnionAdvPrice(price);
                        }
                    }
                });
                mBanner.setAdUnitId(mPid); // 设置广告id
                AdSize adSize;
                // Portrait sizes the banner to the screen width; landscape uses a fixed 360 dp,
                // matching the 360 dp layout in startShowAd.
                if (ctx.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                    int width = CommonUtil.getScreenWidth(ctx);
                    adSize = getAdSize(width);
                } else {
                    adSize = AdSize
                            .getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }

                mBanner.setAdSize(adSize);// 设置 adView 大小
                mBanner.setAdListener(bannerListener);

                mBanner.loadAd(getRequest(ctx));
                // Height comes from adSize rather than the loaded ad, so startShowAd can use it as
                // the layout height.
                mBannerHeight = adSize.getHeightInPixels(ctx);

                setRotaRequestTime();
                reportUnionRequest();
            }
        });
    }

    /**
     * Caps the pixel width at 1536 and converts it to dp; e.g. 1080 px at density 2.75 gives 392
     * dp, and 2000 px at density 3 is capped to 1536 and gives 512 dp.
     */
    private AdSize getAdSize(int screenWidth) {
        Display display = ((WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        if (screenWidth > 1536)
            screenWidth = 1536;
        float widthPixels = (float) screenWidth;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    @Override
    public void requestTimeOut() {

    }

    private AdRequest getRequest(Context context) {
        return AdmobRequestHelper.getInstance().getRequestWithBundle(context, null,adzConfig,mPid);
    }

    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                // 广告被点击
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Results after a timeout or once the Activity is finishing are ignored and leave
            // mRequestBack unchanged.
            if (isTimeOut || ctx == null
                    || ((Activity) ctx).isFinishing()) {
                return;
            }

            if(mRequestBack){
                return;
            }
            mRequestBack = true;
            // Failures are always reported as a request here; successes are reported in onAdLoaded
            // only for direct AdMob fills.
            reportRequestAd();
            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
            AdStatusReporter.getInstance().reportErrorMsg(new AdStatusReporter.ErrorInfo(loadAdError.getCode(),loadAdError.getMessage()));
            setRotaRequestTime();
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
            // onFinishClearCache destroys the view only after this flag is set.
            isShowed = true;
        }

        @Override
        public void onAdLoaded() {
            if (isTimeOut || ctx == null
                    || ((Activity) ctx).isFinishing() || mBanner == null) {
                return;
            }

            if(mRequestBack){
                return;
            }
            mRequestBack = true;

            log("Loaded");
            mHasBannerClick = false;
            // A response without info keeps the previous adapter name.
            if (mBanner.getResponseInfo() != null) {
                mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
            }

            if (TextUtils.equals(mBannerLoadName, AdmobRequestHelper.ADMOB_ADAPTER_NAME)) {
                // canReportData is set only for direct AdMob fills and cleared for mediated ones.
                canReportData = true;
                reportRequestAd();
            } else {
                canReportData = false;
            }

            AdStatusReporter.getInstance().reportAdSuccess();

            notifyRequestAdSuccess();
            isloaded = true;
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                // 广告被点击
                notifyClickAd();
            }
        }

    };

    @Override
    public void startShowAd() {
        RelativeLayout.LayoutParams lp;
        if (ctx.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            // -1 is MATCH_PARENT, so portrait spans the parent width; landscape is 360 dp wide and
            // centered, with -1 as the rule's true value.
            lp = new RelativeLayout.LayoutParams(-1, mBannerHeight);
        } else {
            lp = new RelativeLayout.LayoutParams(
                    CommonUtil.dip2px(ctx, 360), mBannerHeight);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        }
        addAdView(mBanner, lp);
    }

    @Override
    protected int getMediationType() {
        return 1;
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    private boolean isloaded = false;
    private boolean isShowed = false;

    @Override
    public void onFinishClearCache() {
        // The view is detached whenever both exist, but destroyed and reported closed only after
        // an impression; a banner that loaded but never showed keeps mBanner.
        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }
        if (mBanner != null && isShowed) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
            isShowed = false;
            notifyCloseAd();
        }
    }

    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

}
