/*
 * Shows an AppLovin banner inside the base adapter's rootView. startRequestAd validates the
 * config, the Activity and the SDK manager state. It then, on the UI thread, creates an
 * AppLovinAdView, wires its click, load and display listeners, adds it to rootView and starts
 * loading. Load results are forwarded only until requestTimeOut sets isTimeOut, and a failed load
 * also takes the view back out of rootView. onResume and onPause pass lifecycle events to the
 * view, and onFinishClearCache removes and destroys it on the UI thread.
 */
package com.jh.adapters;

import com.jaltavik.adapters.BaseBannerAdapter;
import com.jaltavik.adapters.AppLovinSdkManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.LogUtil;

public class ApplovinBannerAdapter extends BaseBannerAdapter {

    public final static int JALTAVIK_ID = 657;
    /**
     * Built once from JALTAVIK_ID, giving the prefix "657------Applovin Banner " for every log
     * line.
     */
    private static String TAG =  JALTAVIK_ID + "------Applovin Banner ";
    /**
     * Created anew on each request and set to null only after destroy in onFinishClearCache.
     */
    private AppLovinAdView bannerView;
    private String mPid;

    public ApplovinBannerAdapter(ViewGroup viewGroup, Context ctx,
                                 AdzConfig adzConfig, DAUJaltaVikDistribConfig jaltaVikConfig,
                                 DAUBannerCoreListener adapterListener) {
        super(viewGroup, ctx, adzConfig, jaltaVikConfig, adapterListener);
    }

    @Override
    public boolean startRequestAd() {

        // Only the first comma-separated entry is used as the zone id; "zoneA,extra" gives
        // "zoneA".
        String[] params = jaltaVikConfig.adIdVals.split(",");
        if (params.length < 1) {
            return false;
        }

        mPid = params[0];
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx must be an Activity; every UI-thread post and the isFinishing check cast it.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // Returns false without retrying when the SDK manager is not yet initialised.
        if (!AppLovinSdkManager.getInstance(ctx).isInit()) {
            log("SDK还未初始化成功");
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //初始化广告实例并设置了监听器

                bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, mPid, ctx);

                // All three listeners are set before the view is loaded, so the first load result
                // reaches them.
                bannerView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {
                        log("adClicked");
                        notifyClickAd();
                    }
                });
                bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        log("adReceived");
                        // Once requestTimeOut has set isTimeOut, a late result is ignored and
                        // reported neither way.
                        if (isTimeOut) {
                            return;
                        }
                        // A result that arrives while the Activity is finishing is likewise
                        // dropped.
                        if (ctx == null || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        // The close button is hidden before success is reported.
                        hideCloseBtn();
                        notifyRequestAdSuccess();
                    }

                    //失败回调
                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        log("failedToReceiveAd:" + errorCode);

                        if (isTimeOut) {
                            return;
                        }
                        if (ctx == null || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        // Failure is reported first. The view's removal is then posted to the UI
                        // thread, where view changes must happen.
                        notifyRequestAdFail(String.valueOf(errorCode));
                        if (null != rootView) {
                            ((Activity) ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rootView.removeView(bannerView);
                                }
                            });
                        }
                    }
                });
                bannerView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd ad) {
                        log("adDisplayed");
                        // The impression is reported here on display, not on load.
                        notifyShowAd();
                    }

                    @Override
                    public void adHidden(AppLovinAd ad) {
                        log("adHidden");
                    }
                });

                // The view is attached before loadNextAd; its layout params give full width and
                // the banner height converted from dp to pixels for this screen.
                rootView.addView(bannerView);
                //设置AppLovinAdView参数
                bannerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        AppLovinSdkUtils.dpToPx(ctx,AppLovinAdSize.BANNER.getHeight())));
                //加载广告
                bannerView.loadNextAd();
            }
        });
        return true;
    }

    @Override
    public void onResume() {

        // Pause and resume reach the view only once a request has created it.
        if (null != bannerView) {
            bannerView.resume();
        }
    }

    @Override
    public void onPause() {
        if (null != bannerView) {
            bannerView.pause();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Removal and destroy are posted as two UI-thread tasks in this order, so the view leaves
        // rootView before it is destroyed. runOnUiThread runs a task at once when already on the
        // UI thread, which keeps the same order.
        if (null != rootView) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != rootView && null != bannerView) {
                        rootView.removeView(bannerView);
                    }
                }
            });
        }
        if (null != bannerView) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Destroy releases the view, and clearing the field makes onPause and onResume
                    // skip it afterwards.
                    bannerView.destroy();
                    bannerView = null;
                }
            });
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Only sets the flag read by the load listener; the view stays in place and the load in
        // progress is not stopped.
        isTimeOut = true;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

}
