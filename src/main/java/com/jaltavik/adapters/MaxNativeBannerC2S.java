/*
 * Loads an AppLovin MAX native ad and renders it as a banner, with the MAX revenue as its price.
 * startRequestAd reads the ad unit id and declines until AppLovinSdkManager allows init at request
 * time and the SDK is ready, starting init on the first miss. It then builds a loader whose
 * callback stores the ad and its revenue. renderBannerView builds a BannerView2 layout; after it
 * renders, the ad is bound and success is reported with the price, and startShowAd adds the view
 * to the container.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.jh.utils.LogUtil;
import com.jh.view.BannerView2;

import java.util.HashMap;

import config.AdzConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;

public class MaxNativeBannerC2S extends BaseBannerAdapter{
    public static final int JALTAVIK_C2S_ID = 145;
    private static final String NETWORKNAME = "AppLovin";
    /**
     * Network name whose fills add extra report keys in setBidPlatformId.
     */
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private MaxAd loadedNativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxNativeAdView maxNativeAdView;
    private String mPid;
    private double ecpm = 0.0;
    /**
     * Filled by setBidPlatformId, cleared at each new request, and returned by reference to the
     * framework.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();

    public MaxNativeBannerC2S(ViewGroup rootView, Context context, DAUJaltaVikDistribConfig jaltaVikConfig, DAUBannerCoreListener adCallback, AdzConfig adzConfig) {
        super(rootView, context, jaltaVikConfig, adCallback, adzConfig);
    }

    private void log(String msg){
        LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Max C2S Native Banner "+msg);
    }

    @Override
    public double getSDKPrice() {
        // A negative revenue is reported as 0.
        return ecpm > 0 ? ecpm : 0.0;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public boolean startRequestAd() {
        // An empty config splits into one empty element, so the emptiness check below is what
        // rejects it; ",x" likewise gives an empty pid.
        String[] adIdVals = jaltaVikConfig.adIdVals.split(",");
        if (adIdVals.length < 1) {
            return false;
        }
        mPid = adIdVals[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if(!AppLovinSdkManager.getInstance().InitAtRequest()){
            return false;
        }

        // The first request before init sets the mediation provider, starts init and declines; a
        // later request goes ahead.
        if (!AppLovinSdkManager.getInstance().isInit()) {
            AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
            AppLovinSdkManager.getInstance().initSDK(ctx,"",null);
            return false;
        }
        // Reset so getSDKPrice reports 0 until this load delivers a revenue, and exchange keys of an
        // earlier fill are not reported with this one.
        ecpm = 0;
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // A new loader replaces the field on every request.
        nativeAdLoader = new MaxNativeAdLoader(mPid, ctx);
        nativeAdLoader.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
            }
        });

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
                log("onNativeAdLoaded MaxNativeAdView " + maxNativeAdView + " MaxAd " + maxAd);
                // A missing ad is treated as a load failure.
                if(maxAd == null){
                    notifyRequestAdFail("");
                    return;
                }
                // The revenue precision is only logged.
                String revenuePrecision = maxAd.getRevenuePrecision();
                ecpm = maxAd.getRevenue();
                String adNetName = maxAd.getNetworkName();
                log("Max auction success price " + ecpm +
                        " network "   + adNetName +
                        " getRevenuePrecision "   + revenuePrecision
                );
                loadedNativeAd = maxAd;
                // Extra report keys are set before rendering, so they are in place when success is
                // reported.
                setBidPlatformId(adNetName);
                renderBannerView(ecpm);
            }

            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {
                log(" onNativeAdLoadFailed error" + maxError.getMessage());
                notifyRequestAdFail("");
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                log(" onNativeAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onNativeAdExpired(MaxAd maxAd) {
                log(" onNativeAdExpired ");
            }
        });

        if (nativeAdLoader != null){
            nativeAdLoader.loadAd();
        }
        return true;
    }

    private void renderBannerView(double price) {
        // Relies on loadedNativeAd having just been set in onNativeAdLoaded.
        MaxNativeAd nativeAd = loadedNativeAd.getNativeAd();

        FrameLayout placeLayout = new FrameLayout(ctx);

        BannerView2.Builder builder = new BannerView2.Builder()
                .setRenderType(2)
                .setNativeAdLayout(placeLayout)
                .setMediaLayoutType(3)
                .setFixType(2)
                .setRatio(nativeAd.getMediaContentAspectRatio());

        BannerView2 builderBannerView = builder.build(ctx);
        builderBannerView.render(new BannerView2.RenderListener() {
            @Override
            public void onRenderSuccess(BannerView2 bannerView) {
                log("onRenderSuccess ");
                maxNativeAdView = createNativeAdView(bannerView);
                // If clear-cache or a missing root view intervenes before rendering finishes, the
                // load is reported as failed instead of binding.
                if (nativeAdLoader != null && loadedNativeAd != null && rootView != null) {
                        nativeAdLoader.render(maxNativeAdView, loadedNativeAd);

                        // Reports the revenue captured at load time.
                        notifyRequestAdSuccess(price);
                } else {
                    notifyRequestAdFail("");
                }
            }

            @Override
            public void onRenderFail(String s) {
                log("onRenderFail ");
                notifyRequestAdFail("");
            }

        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The view is removed when one was created; a loaded ad and its loader are destroyed
        // even when rendering made no view.
        if (maxNativeAdView != null) {
            // The view reference is cleared only when a root view exists to remove it from.
            if (rootView != null){
                rootView.removeView(maxNativeAdView);
                maxNativeAdView = null;
            }
        }

        if (nativeAdLoader != null && loadedNativeAd != null) {
            // The ad is destroyed before its loader.
            nativeAdLoader.destroy(loadedNativeAd);
            nativeAdLoader.destroy();
            loadedNativeAd = null;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (ctx == null|| ((Activity) ctx).isFinishing()) {
            return;
        }
        // Without both a loaded ad and a bound view, nothing is shown and nothing is notified.
        if(loadedNativeAd != null && maxNativeAdView != null){
            notifyShowAd();
            addAdView(maxNativeAdView);
        }

    }

    /**
     * Maps BannerView2 resource ids onto the MAX binder; the action view is the call-to-action
     * button.
     */
    private MaxNativeAdView createNativeAdView(BannerView2 bannerView2) {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(bannerView2)
                .setMediaContentViewGroupId(bannerView2.getMediaViewResId()) // The media content view group ID
                .setTitleTextViewId(bannerView2.getTitleResId()) // The title text view ID
                .setBodyTextViewId(bannerView2.getDescResId()) // The body text view ID
                .setIconImageViewId(bannerView2.getIconViewResId()) // The icon image view ID
                .setOptionsContentViewGroupId(bannerView2.getAdchoiceViewResId()) // The ad options view group ID
                .setCallToActionButtonId(bannerView2.getActionResId())
                .build();
        return new MaxNativeAdView(binder, ctx);
    }

    private void setBidPlatformId(String adNetWorkName) {
        // The match is exact and case-sensitive. Other networks leave the map empty, since it was
        // cleared at request time, and a null name throws NullPointerException in the switch.
        switch (adNetWorkName) {
            case NETWORKNAME_EXCHANGE:
                //AdPlatformId=146
                extraReportParameter.put("platformId", 146);
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", jaltaVikConfig.platId);
                break;
            default:
                break;
        }
    }
}
