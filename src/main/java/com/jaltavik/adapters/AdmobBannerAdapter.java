/*
 * Loads and shows a Google Mobile Ads banner for one ad slot and reports its load result, clicks,
 * impressions and paid revenue to the base adapter and the reporting helpers. startRequestAd
 * checks the first ad id and SDK state, then builds, sizes and loads an AdView on the UI thread
 * and records its height. startShowAd later attaches that same view using the recorded height. The
 * shared bannerListener reports each request's outcome once through the mRequestBack flag, and
 * stores the serving adapter name that the paid-event handler uses to pick a reporting path.
 * onPause, onResume and onFinishClearCache forward lifecycle to the AdView and tear it down.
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

import com.adv.core.AdsManager;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.jh.report.ShowPriceReporter;
import com.jh.utils.AdStatusReporter;
import com.jh.utils.AdUtils;
import com.jh.utils.RevenueReportManager;
import com.jh.utils.LogUtil;

public class AdmobBannerAdapter extends BaseBannerAdapter {
    public static final int JALTAVIK_ID = 108;

    /**
     * Created inside the UI-thread runnable of startRequestAd and set back to null by
     * onFinishClearCache, so it is null before the first request and after clearing.
     */
    private AdView mBanner = null;
    private String mPid;
    /**
     * Pixel height of the size chosen at request time; startShowAd uses it as the layout height so
     * the container matches the requested ad size.
     */
    private int mBannerHeight;
    /**
     * Ensures at most one click notification per loaded ad, since both onAdClicked and onAdOpened
     * may fire for the same tap; onAdLoaded resets it.
     */
    private boolean mHasBannerClick  = false;
    /**
     * Cleared before each request and set by the first load or fail callback, so later callbacks
     * from the same AdView do not report the request result again.
     */
    private boolean mRequestBack = false;
    /**
     * Mediation adapter class name of the last loaded response, empty until a load succeeds; the
     * paid-event handler compares it with the AdMob adapter name to choose how prices are
     * reported.
     */
    private String mBannerLoadName = "";

    public AdmobBannerAdapter(ViewGroup rootView, Context context, com.jh.config.DAUJaltaVikDistribConfig jaltaVikConfig
            , com.jh.listenser.DAUBannerCoreListener adCallback
            , config.AdzConfig bannerConfig) {
        super(rootView, context,  jaltaVikConfig, adCallback, bannerConfig);

    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    protected int getMediationType() {
        return 1;
    }

    @Override
    public void onFinishClearCache() {
        if (bannerListener != null){
            bannerListener = null;
        }
        if (rootView != null && mBanner != null){
            rootView.removeView(mBanner);
        }
        if (mBanner != null) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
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

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Only the first comma-separated id is used: "a,b" gives "a"; "" splits to one empty entry
        // and is caught by the isEmpty check, while "," splits to a zero-length array.
        String[] adIds = jaltaVikConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)){
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        if (!AdmobSdkManager.getInstance().isInit()){
            AdmobSdkManager.getInstance().initSDK(ctx, "",null);
            return false;
        }

        mRequestBack = false;
        ((Activity)ctx).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                mBanner = new AdView(ctx);
                mBanner.setOnPaidEventListener(new com.google.android.gms.ads.OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue value) {
                        if (value !=null){
                            // Micros are converted to currency units, e.g. 1,250,000 micros become
                            // 1.25.
                            RevenueReportManager.RevenueData data = new RevenueReportManager.RevenueData(value.getValueMicros() / 1000000.0,jaltaVikConfig.platId,adzConfig.adzCode,mBannerLoadName);
                            data.setPrecisionType(value.getPrecisionType());
                            if (TextUtils.equals(mBannerLoadName, AdmobRequestHelper.ADMOB_ADAPTER_NAME)){
                                data.setCreativeId(creativeId);
                            }
                            // When the price filter rejects the value, nothing is reported at all,
                            // not even the ecpm callback.
                            if (!RevenueReportManager.getInstance().canReportAdmobPurchase(data,adzConfig.priceFilterMap)){
                                return;
                            }
                            AdsManager.getInstance().ecpmCallBack(adzConfig.adzType,value.getValueMicros() / 1000000.0);
                            // Zero values still reach the ecpm callback above but are kept out of
                            // the price reports below.
                            if (value.getValueMicros() <= 0){
                                return;
                            }
                            String price = PriceFormatter.formatMicros(value.getValueMicros());
                            // AdMob-served ads report through reportAdvPrice; other networks
                            // report straight away if a show id is already known for this slot, or
                            // otherwise hand the price to saveShowPrice under the slot id.
                            if (TextUtils.equals(mBannerLoadName, AdmobRequestHelper.ADMOB_ADAPTER_NAME)){
                                reportAdvPrice(price, 1);
                            } else {
                                String idValue = ShowPriceReporter.getInstance().getShowIdValue(adzConfig.adzId);
                                if (!TextUtils.isEmpty(idValue)){
                                    ShowPriceReporter.getInstance().reportPrice(idValue,price,mPid);
                                } else {
                                    ShowPriceReporter.getInstance().saveShowPrice(adzConfig.adzId,price);
                                }
                            }
                            reportUnionAdvPrice(price);
                        }
                    }
                });
                mBanner.setAdUnitId(mPid);
                AdSize adSize = null;
                // Portrait sizes from the screen width via getAdSize; landscape uses a fixed 360
                // dp anchored adaptive size, matching the 360 dp width startShowAd gives in
                // landscape.
                if (ctx.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT){
                    int screenWidth = CommonUtil.getScreenWidth(ctx);
                    adSize = getAdSize(screenWidth);
                } else {
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }
                mBanner.setAdSize(adSize);
                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));
                // Height is read from the chosen size rather than the view, so startShowAd can
                // size the container before the ad is measured.
                mBannerHeight = adSize.getHeightInPixels(ctx);
                setRotaRequestTime();
                reportUnionRequest();
            }
        });

        return true;
    }

    /**
     * Converts the capped pixel width to dp and scales it: 1080 px at density 2.75 is about 392.7
     * dp, and a scale of 0.9 gives (int)353.4 = 353 dp; 2000 px at density 3 is capped to 1536 px,
     * giving 512 dp.
     */
    private AdSize getAdSize(int screenWidth) {
        AdSize adSize;
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Width in pixels is capped at 1536 before converting to dp
        int adMobScreenWidth = screenWidth > 1536 ? 1536 : screenWidth;
        double admobBannerScale = AdUtils.getAdmobBannerScale();

        // A scale of exactly 100.0 selects the fixed standard BANNER size instead of an adaptive
        // one.
        if (admobBannerScale == 100.0){
            adSize = AdSize.BANNER;
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, (int) ((adMobScreenWidth / density) *admobBannerScale));
        }

        return adSize;
    }

    private AdRequest getRequest(Context context) {
        return AdmobRequestHelper.getInstance().getRequestWithBundle(context,
                null, adzConfig,mPid);
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return ;
        }
        ((Activity)ctx).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (mBanner != null){
                    RelativeLayout.LayoutParams params = null;
                    if (ctx.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_PORTRAIT){
                        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mBannerHeight);
                    } else {
                        params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360.0F),mBannerHeight);
                    }
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.bottomMargin = AdUtils.getAdmobBannerBottomMargin();
                    addAdView(mBanner, params);
                }
            }
        });
    }

    /**
     * One listener instance is attached to every AdView this adapter creates.
     */
    private AdListener bannerListener =  new AdListener() {

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            if (mRequestBack){
                return;
            }
            mRequestBack = true;
            // Failures are always counted as requests, while successes are counted only for
            // AdMob-served loads in onAdLoaded.
            reportRequestAd();
            log("FailedToLoad = " + adError.getCode());
            notifyRequestAdFail("FailedToLoad = " + adError.getCode());
            AdStatusReporter.getInstance().reportErrorMsg(new AdStatusReporter.ErrorInfo(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdLoaded() {
            // A null banner means the adapter was cleared while the load was in flight, so the
            // callback is ignored.
            if (mBanner == null){
                return ;
            }
            if (mRequestBack){
                return;
            }
            mRequestBack = true;
            log("Loaded");
            mHasBannerClick = false;
            if (mBanner.getResponseInfo() != null){
                mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
                String creativeId = mBanner.getResponseInfo().getResponseId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }
            // canReportData follows the same AdMob-versus-mediated split as the paid-event
            // handler.
            if (TextUtils.equals(mBannerLoadName,AdmobRequestHelper.ADMOB_ADAPTER_NAME)){
                canReportData = true;
                reportRequestAd();
            } else {
                canReportData = false;
            }
            AdStatusReporter.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }
    };

    private void log(String log){
        // Prefixes every debug line with the platform id so logs from several adapters can be told
        // apart.
        LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Admob Banner " + log);
    }

}
