/*
 * Loads and shows AppLovin interstitials through the base adapter's request and notify calls.
 * startRequestAd validates the config and the Activity, and retries itself every ten seconds while
 * the SDK manager is not initialised. Once the SDK is ready, it creates the display dialog once
 * with click and display listeners and asks the SDK ad service for the zone's next ad. The
 * received ad and the loaded flag are kept in fields that startShowAd reads on the UI thread to
 * render the ad in that dialog. onFinishClearCache drops the ad and the dialog, so a later request
 * builds a fresh dialog.
 */
package com.jh.adapters;

import com.jaltavik.adapters.AdBaseAdapter;
import com.jaltavik.adapters.AppLovinSdkManager;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.LogUtil;

public class ApplovinInterstitialAdapter extends AdBaseAdapter {

    public final static int JALTAVIK_ID = 657;
    private static String TAG = JALTAVIK_ID + "------Applovin Interstitial ";
    /**
     * Set by the load listener and rendered by startShowAd.
     */
    private AppLovinAd interstitialAd;
    /**
     * Built on the first request after SDK init and reused by later requests until cleared.
     */
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    /**
     * Cleared at the start of each request and in onFinishClearCache; set only when an ad arrives.
     */
    private boolean loaded;
    private String mPid;

    public ApplovinInterstitialAdapter(Context ctx,
                                       AdzConfig adzConfig, DAUJaltaVikDistribConfig jaltaVikConfig,
                                       DAUInterstitialCoreListener adapterListener) {
        super(ctx, adzConfig, jaltaVikConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd() {

        // Reset before any check, so even a request that returns false leaves isLoaded() false.
        loaded = false;
        String[] params = jaltaVikConfig.adIdVals.split(",");
        if (params.length < 1) {
            return false;
        }
        mPid = params[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        if (!AppLovinSdkManager.getInstance(ctx).isInit()) {
            log("SDK还未初始化成功");
            // The Handler binds to the calling thread's Looper. After 10000 ms (1000 * 10) the
            // whole request runs again, and each pass that still finds the SDK uninitialised
            // schedules another, while this call returns false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRequestAd();
                }
            }, 1000 * 10);

            return false;
        }

        // The listeners are attached once together with the dialog, so repeated requests do not
        // stack them.
        if (null == interstitialAdDialog) {
            interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(ctx), ctx);
            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    log("adClicked");
                    notifyClickAd();
                }
            });
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    log("adDisplayed");
                    notifyShowAd();
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    log("adHidden");
                    notifyCloseAd();
                }
            });
        }

        //加载广告
        AppLovinSdk.getInstance(ctx).getAdService().loadNextAdForZoneId(mPid, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // loaded and the ad are set before success is reported, so isLoaded() and
                // startShowAd already see them when the caller is told.
                loaded = true;
                log("加载成功");
                interstitialAd = ad;
                notifyRequestAdSuccess();
            }

            //失败回调
            @Override
            public void failedToReceiveAd(int errorCode) {
                log("加载失败");
                // Only the error code is passed on; loaded keeps the false set at the start of
                // this request.
                notifyRequestAdFail(String.valueOf(errorCode));
            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three must hold when the task runs; otherwise the call does nothing and no
                // callback follows.
                if (null != interstitialAd && loaded && null != interstitialAdDialog) {
                    interstitialAdDialog.showAndRender(interstitialAd);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Reads this adapter's flag; the SDK is not asked.
        return loaded;
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (null != interstitialAd) {
            interstitialAd = null;
        }
        if (null != interstitialAdDialog) {
            interstitialAdDialog = null;
        }
        loaded = false;
    }

    @Override
    public void requestTimeOut() {

        log(" requestTimeOut");
        // The timeout is delegated to the base class finish().
        finish();

    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

}
