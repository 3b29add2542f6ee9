/*
 * Loads and shows a Unity Ads banner of size 320x50. startRequestAd reads a game id and placement
 * id from the config; if the SDK is not ready it starts initialization and fails the request, and
 * otherwise it creates and loads a BannerView. The listener keeps the loaded view in loadAdView
 * and forwards load, click and show events. startShowAd attaches that view on the UI thread, and
 * onFinishClearCache destroys the banner.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.utils.LogUtil;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityBannerAdapter extends BaseBannerAdapter {
    public final static int JALTAVIK_ID = 642;

    /**
     * Banner created by the latest request; onFinishClearCache destroys it.
     */
    private BannerView mBannerView;

    private String placementId = null;

    // 缓存的广告
    private BannerView loadAdView;

    public UnityBannerAdapter(ViewGroup rootView, Context ctx, com.jh.config.DAUJaltaVikDistribConfig jaltaVikConfig, config.AdzConfig adzConfig, com.jh.listenser.DAUBannerCoreListener adListener) {
        super(rootView, ctx, jaltaVikConfig, adzConfig, adListener);

    }

    @Override
    public void onFinishClearCache() {
        if (mUnityBannerListener != null) {
            mUnityBannerListener = null;
        }
        if (mBannerView != null) {
            // The listener is removed before destroy, so no further callbacks reach this adapter.
            mBannerView.setListener(null);
            mBannerView.destroy();
            mBannerView = null;
        }

        if (loadAdView != null) {
            loadAdView = null;
        }
    }

    /**
     * 发起广告请求
     */
    @Override
    public boolean startRequestAd() {
        // 初始化广告id
        String[] ids = jaltaVikConfig.adIdVals.split(",");
        // At least two fields are needed, the game id first and then the placement id; any extra
        // fields are ignored.
        if (ids.length < 2) { // 参数不足 不合法
            return false;
        }

        String gameId = ids[0];
        placementId = ids[1];
        // 判断是否初始化
        if (!UnityInitManager.getInstance().isInit()) {
            // 进行初始化
            UnityInitManager.getInstance().initSDK(ctx, gameId, null);
            // This request fails while initialization is started; a later request can go ahead
            // once isInit reports true.
            return false;
        }

        log("广告开始请求 placementId:" + placementId);
        // 创建横幅
        mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));
        // 设置横幅监听器
        mBannerView.setListener(mUnityBannerListener);
        // 开始加载横幅
        mBannerView.load();
        return true;
    }

    /**
     * 这个方法是展示广告，尽量在该方法内完成展示。
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is added until onBannerLoaded has stored a view.
                if (loadAdView != null) {
                    addAdView(loadAdView);
                }
            }
        });
    }

    /**
     * 统一日志方法
     */
    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Unity Banner " + msg);
    }

    // 监听器
    private BannerView.IListener mUnityBannerListener = new BannerView.Listener() {

        @Override
        public void onBannerLoaded(BannerView bannerAdView)
        {
            // A null view is ignored, which leaves the request with neither a success nor a
            // failure notification.
            if (bannerAdView == null) {
                return;
            }
            log("onUnityBannerLoaded 请求成功:");
            // 广告加载成功
            loadAdView = bannerAdView;
            notifyRequestAdSuccess();
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
            log("onUnityBannerClick :");
            // 广告点击
            notifyClickAd();
        }

        @Override
        public void onBannerFailedToLoad(
                BannerView bannerAdView,
                BannerErrorInfo errorInfo) {
            // A load failure forwards only the SDK's error message.
            log("onUnityBannerUnloaded :");
            // 广告加载失败
            notifyRequestAdFail(errorInfo.errorMessage);
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            // Leaving the application is reported as a click as well.
            log("onBannerLeftApplication :");
            // 退出应用
            notifyClickAd();
        }

        @Override
        public void onBannerShown(BannerView bannerAdView) {
            log("onBannerShown :");
            // 广告展示
            notifyShowAd();
        }
    };

}
