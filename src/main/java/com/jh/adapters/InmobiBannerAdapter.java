/*
 * Adapts an InMobi banner to the shared banner base. startRequestAd parses an app id and a numeric
 * placement id from the config. It proceeds only when InmobiAdManager reports that it is
 * initialized for that app id. On the UI thread it builds a non-refreshing, non-animated banner
 * inside a 320 by 50 dp FrameLayout and starts loading. bannerAdListener reports load results and
 * adds the container to the banner area once loading succeeds, and lifecycle pause and resume are
 * passed to the banner. The mBanner and adContainer fields link the request, the listener and
 * cleanup.
 */
package com.jh.adapters;

import com.jaltavik.adapters.BaseBannerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.LogUtil;

/**
 * 横幅广告适配器
 */
public class InmobiBannerAdapter extends BaseBannerAdapter {

    private static String TAG = "106------Inmobi Banner ";
    /**
     * A boxed Long because the InMobi banner constructor takes the placement id as a number parsed
     * from the config.
     */
    private Long mPid;
    public final static int JALTAVIK_ID = 106;
    private InMobiBanner mBanner;
    private FrameLayout adContainer;

    @Override
    public boolean startRequestAd() {

        log("广告开始");
        String[] vals = jaltaVikConfig.adIdVals.split(",");
        String appId = "";
        if (vals.length >= 2) {
            appId = vals[0];
            // The second entry must be numeric: "app1,1234567890" gives placement 1234567890,
            // while a non-numeric entry makes Long.parseLong throw NumberFormatException out of
            // this method.
            mPid = Long.parseLong(vals[1]);
        } else {
            return false;
        }
        log("pid : " + mPid);

        if (TextUtils.isEmpty(appId) || mPid == null) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // No init is started here, so the request fails until the manager for this app id reports
        // that it is initialized.
        if (!InmobiAdManager.getInstance(ctx, appId).isInit()) {

            return false;
        } else {
            log("start request");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Each request makes a new banner and a new container, replacing the previous
                    // references without tearing anything down.
                    mBanner = new InMobiBanner(ctx, mPid);
                    // Refresh is left to the caller's request cycle, and animation is off so the
                    // banner swaps without transitions.
                    mBanner.setEnableAutoRefresh(false);
                    mBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                    mBanner.setListener(bannerAdListener);

                    adContainer = new FrameLayout(ctx);
                    FrameLayout.LayoutParams layoutParams = new
                            FrameLayout.LayoutParams(dp2px(320), dp2px(50));
                    adContainer.setLayoutParams(layoutParams);
                    adContainer.addView(mBanner, layoutParams);
                    mBanner.load();
                }
            });
            log("return true");
            return true;
        }
    }


    private BannerAdEventListener bannerAdListener = new BannerAdEventListener() {

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            /* Called when user is about to be sent to a different application, e.g. clicking on an ad that launches the devices App Store application. */
            log("onUserLeftApplication");
            // Leaving the app for an ad target is reported the same way as a dismissal.
            notifyCloseAd();
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            /* Called when Ad is successfully loaded. */
            System.out.println("onLoadSucceeded");
            log("onAdLoadSucceeded");
            // Success is reported before the container is added to the banner area through
            // addAdView.
            notifyRequestAdSuccess();
            addAdView(adContainer);
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
            /* Called when an ad request failed. InMobiAdRequestStatus object as a parameter which contains the reason for the failure. */
            log("onAdLoadFailed: " + status.getMessage());
            notifyRequestAdFail(status.getMessage());
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            /* Notify the host application that an ad is displayed. */
            log("onAdDisplayed");
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            /* Notify the host application that an ad is dismissed, and control has returned to the host application. This would be a good time to resume paused actions and UI. */
            log("onAdDismissed");
            notifyCloseAd();
        }

    };

    @Override
    public void onResume() {
        log("onResume");
        if (mBanner != null) {

            mBanner.resume();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (mBanner != null) {

            mBanner.pause();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mBanner != null) {
            // Only the field reference is dropped; the banner object itself is not destroyed here.
            mBanner = null;
        }

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Only the base class isTimeOut flag is set; unlike the other adapters, finish is not
        // called.
        isTimeOut = true;
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    private int dp2px(int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 50 dp
        // becomes 137.5 + 0.5 = 138 and 320 dp becomes 880.
        return (int) (dp * density + 0.5f);
    }

    public InmobiBannerAdapter(ViewGroup viewGroup, Context context, AdzConfig
            bannerConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUBannerCoreListener adapterListener) {
        super(viewGroup, context, bannerConfig, jaltaVikConfig, adapterListener);
    }
}
