/*
 * Shows a banner from the Five ad library inside the host's banner view. startRequestAd reads an
 * app id and a placement id from the comma-separated config and starts SDK init on first use; once
 * the SDK is ready it builds a FiveAdCustomLayout 320 dp wide and loads it asynchronously. A
 * successful load attaches the shared event listener and reports success. startShowAd later wraps
 * the layout in a new container on the UI thread and hands it to addAdView. Listener callbacks
 * turn impressions, clicks, removal and view errors into base-class notifications, and
 * onFinishClearCache drops the listener and the views.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.jh.utils.LogUtil;

public class LineBannerAdapter extends BaseBannerAdapter {
    public final static int JALTAVIK_ID = 141;
    /**
     * Banner width in dp; loadBanner converts it to pixels for the current screen density before
     * it creates the layout.
     */
    private static final int BANNER_DEFAULT_WIDTH = 320;
    /**
     * Placement id, the second config field; it is set on each request and read by loadBanner.
     */
    private String mPid;
    private static final String TAG = "------Line Banner ";
    /**
     * Layout of the current request; it is nulled on cache clear, so a late load callback then
     * returns early.
     */
    FiveAdCustomLayout adLayout;
    RelativeLayout adContainer;

    public LineBannerAdapter(ViewGroup viewGroup, Context context, com.jh.config.DAUJaltaVikDistribConfig jaltaVikConfig, com.jh.listenser.DAUBannerCoreListener adCallback, config.AdzConfig bannerConfig) {
        super(viewGroup, context, jaltaVikConfig, adCallback, bannerConfig);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + msg);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (fiveAdCustomLayoutEventListener != null) {
            fiveAdCustomLayoutEventListener = null;
        }
        // Views are detached only when root, container and layout all exist. The layout is
        // always dropped, so a load still pending is ignored.
        if (rootView != null && adContainer != null && adLayout != null) {
            adContainer.removeView(adLayout);
            rootView.removeView(adContainer);
            adContainer = null;
        }
        adLayout = null;

    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so the adapter expects an Activity context. A finishing
        // Activity fails the request at once.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // adIdVals holds "appId,pid"; for example "a,b" gives app id a and pid b. A single value
        // with no comma fails the length check, and fields after the second are ignored.
        String[] adNid = jaltaVikConfig.adIdVals.split(",");
        if (adNid.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appId = adNid[0];
        mPid = adNid[1];

        log("appid : " + appId);
        log(" pid : " + mPid);

        // split keeps a leading empty entry, so ",b" gives two fields and passes the length check,
        // and it is caught here by the empty app id.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }
        // If the SDK is not ready, init starts with no callback and this request returns false. A
        // later request loads once init has finished.
        if (!LineSdkManager.getInstance().isInit()) {
            LineSdkManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }
        loadBanner();
        return true;
    }

    private void loadBanner() {
        // For example, 320 dp becomes 640 px on a screen of density 2.
        int adWidth = CommonUtil.dip2px(ctx, BANNER_DEFAULT_WIDTH);
        adLayout = new FiveAdCustomLayout(ctx, mPid, adWidth);

        adLayout.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdView) {
                if (adLayout == null) {
                    return;
                }
                log("onFiveAdLoad");
                // Event callbacks are wired only after a successful load, so no impression or
                // click is reported for a failed load, and before the success is passed on, so a
                // banner shown at once still reports its impression.
                adLayout.setEventListener(fiveAdCustomLayoutEventListener);
                notifyRequestAdSuccess();
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdView, @NonNull FiveAdErrorCode adErrorCode) {
                log("onFiveAdLoadError: " + adErrorCode);
                // The error code's text goes to the base class, and the layout never gets the
                // event listener.
                notifyRequestAdFail(adErrorCode.toString());
            }
        });

        // The result arrives through the listener set above, so startRequestAd returns true before
        // the outcome is known.
        adLayout.loadAdAsync();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no layout was created, or it was cleared, nothing is shown and nothing is
                // reported.
                if (adLayout != null) {
                    // A new container is made on each show. The banner sits 50 dp high and is
                    // centred.
                    adContainer = new RelativeLayout(ctx);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            CommonUtil.dip2px(ctx, 50));
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    adContainer.addView(adLayout, lp);
                    // addAdView comes from the base class. onFinishClearCache later removes this
                    // container from rootView.
                    addAdView(adContainer);
                }
            }
        });
    }


    /**
     * One listener instance serves every load. Each callback reports to LineAdEvents first and
     * then forwards the event to the base class where one applies.
     */
    private FiveAdCustomLayoutEventListener fiveAdCustomLayoutEventListener = new FiveAdCustomLayoutEventListener() {
        @Override
        public void onViewThrough(FiveAdCustomLayout view)  {
            // View-through and the pause and play events below go only to LineAdEvents, with no
            // base-class notice.
            LineAdEvents.LineAdEventReporter.reportViewThrough(this, view);
        }

        @Override
        public void onClick(@NonNull FiveAdCustomLayout view) {
            LineAdEvents.LineAdEventReporter.reportClick(this, view);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onPause(FiveAdCustomLayout view) {
            LineAdEvents.LineAdEventReporter.reportPause(this, view);
        }

        @Override
        public void onPlay(FiveAdCustomLayout view) {
            LineAdEvents.LineAdEventReporter.reportPlay(this, view);
        }

        @Override
        public void onImpression(@NonNull FiveAdCustomLayout view) {
            LineAdEvents.LineAdEventReporter.reportImpression(this, view);
            log("onImpression");
            // The impression, not the load, is what the host is told counts as the banner being
            // shown.
            notifyShowAd();
        }

        @Override
        public void onRemove(@NonNull FiveAdCustomLayout view) {
            LineAdEvents.LineAdEventReporter.reportRemove(this, view);
            log("onClose");
            // When the SDK removes the ad, the host is told the banner closed.
            notifyCloseAd();
        }

        @Override
        public void onViewError(@NonNull FiveAdCustomLayout view,
                                @NonNull FiveAdErrorCode adErrorCode) {
            log("onViewError: " + adErrorCode);
            // A view error is reported as a show error with the SDK's numeric code, and then also
            // as a close.
            notifyShowAdError(adErrorCode.value, "展示错误");
            notifyCloseAd();
        }
    };
}
