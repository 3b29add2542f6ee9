/*
 * Adapts a Fyber (Inneractive) banner to the shared banner base. startRequestAd reads an app id
 * and a spot id from the config. When the Inneractive manager is not yet initialized, it starts
 * init and reports the request as not started. Once init has happened, it builds a new ad spot on
 * the UI thread and requests an ad for the spot id. requestListener turns a successful response
 * into a bound banner view added through addAdView, and turns a failed response into one of three
 * failure messages. mAdListener forwards clicks and internal-browser closes. The shared
 * mBannerSpot field lets the callbacks ignore results from replaced spots, and cleanup destroys
 * it.
 */
package com.jh.adapters;

import com.jaltavik.adapters.BaseBannerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveMediationName;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.inneractive.api.ads.mediations.InneractiveManager;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.LogUtil;
import com.common.common.UserApp;

/**
 * 横幅广告适配器
 */
public class FyberBannerAdapter extends BaseBannerAdapter {

    private static String TAG = "678------Fyber Banner ";
    /**
     * Starts empty rather than null, and is overwritten from the config on every request.
     */
    private String mPid = "";
    public final static int JALTAVIK_ID = 678;
    private InneractiveAdSpot mBannerSpot;

    @Override
    public boolean startRequestAd() {

        log("广告开始");
        // The first entry is the app id and the second is the spot id, so "app7,spot9" gives appId
        // "app7" and mPid "spot9"; fewer than two entries fails the request.
        String[] vals = jaltaVikConfig.adIdVals.split(",");
        String appId = "";
        if (vals.length >= 2) {
            appId = vals[0];
            mPid = vals[1];
        } else {
            return false;
        }
        log("pid : " + mPid);

        // mPid always comes from the split array here, so in practice only an empty app id stops
        // the request at this check.
        if (TextUtils.isEmpty(appId) || mPid == null) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // A cold manager makes the first call return false after init is kicked off; a later call
        // finds it initialized and makes the actual request.
        if (!InneractiveManager.getInstance().isInit()) {
            InneractiveManager.getInstance().init(UserApp.curApp(), appId);
            log("准备初始化");
            return false;
        } else {
            log("start request");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The old spot is destroyed before a new one is made, so only the newest spot
                    // is ever in mBannerSpot.
                    if (mBannerSpot != null) {
                        mBannerSpot.destroy();
                    }

                    mBannerSpot = InneractiveAdSpotManager.get().createSpot();
                    // The spot is labelled with the generic OTHER mediation name, and it gets a
                    // view controller so a successful response can be bound to a layout.
                    mBannerSpot.setMediationName(InneractiveMediationName.OTHER);
                    InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
                    mBannerSpot.addUnitController(controller);

                    InneractiveAdRequest request = new InneractiveAdRequest(mPid);
                    mBannerSpot.setRequestListener(requestListener);
                    mBannerSpot.requestAd(request);
                }
            });
            log("return true");
            return true;
        }
    }

    private InneractiveAdSpot.RequestListener requestListener = new InneractiveAdSpot.RequestListener() {
        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {

            if (inneractiveAdSpot != mBannerSpot) {
                // Ignore results for a spot other than the current one.
                return;
            }
            // Results that arrive after the base class timeout, or after the activity starts
            // finishing, are dropped without notifying anyone.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onInneractiveSuccessfulAdRequest");

            // A fresh RelativeLayout hosts the banner; the controller binds the ad into it and
            // receives mAdListener before the view is handed to addAdView and success is reported.
            RelativeLayout layout = new RelativeLayout(ctx);
            InneractiveAdViewUnitController controller = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();
            controller.setEventsListener(mAdListener);
            controller.bindView(layout);
            addAdView(layout);
            notifyRequestAdSuccess();
        }

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            log("onInneractiveFailedAdRequest");
            // Unlike the success path, failures are not matched against mBannerSpot, so a failure
            // from any spot is reported while the adapter is still live.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Both connection error codes map to one network message, no-fill gets its own
            // message, and any other code is appended to a generic message.
            if (inneractiveErrorCode == InneractiveErrorCode.CONNECTION_ERROR
                    || inneractiveErrorCode == InneractiveErrorCode.CONNECTION_TIMEOUT) {
                notifyRequestAdFail("网络错误");
            } else if (inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                notifyRequestAdFail("无填充");
            } else {
                notifyRequestAdFail("不知道啥错误："+inneractiveErrorCode);
            }
        }
    };

    /**
     * Only clicks and internal-browser closes reach the base class; every other banner event is
     * just logged.
     */
    private InneractiveAdViewEventsListener mAdListener = new InneractiveAdViewEventsListener() {
        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdImpression");
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdWillCloseInternalBrowser");
            // Closing the ad's internal browser is reported as the ad being closed.
            notifyCloseAd();
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {

            log("onAdWillOpenExternalApp");
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot,
                                          InneractiveUnitController.AdDisplayError adDisplayError) {
            log("onAdEnteredErrorState");
        }

        @Override
        public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdExpanded");
        }

        @Override
        public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdResized");
        }

        @Override
        public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
            log("onAdCollapsed");
        }


    };

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The spot is destroyed and cleared, so late callbacks comparing against mBannerSpot no
        // longer match it.
        if (mBannerSpot != null) {
            mBannerSpot.destroy();
            mBannerSpot = null;
        }

        if (mAdListener != null) {
            mAdListener = null;
        }

        if (requestListener != null) {
            requestListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // A timeout calls the base class finish, while the isTimeOut checks in requestListener
        // drop any results that come later.
        finish();
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    public FyberBannerAdapter(ViewGroup viewGroup, Context context, AdzConfig
            bannerConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUBannerCoreListener adapterListener) {
        super(viewGroup, context, bannerConfig, jaltaVikConfig, adapterListener);
    }
}
