/*
 * Serves a Maticoo native ad as a banner through server-to-server bidding. preLoadBid builds a bid
 * request that carries a Maticoo bidding token, or starts SDK initialization and returns no
 * request if the SDK is not ready. onBidResult then stores the winning bid's id, which
 * startRequestAd requires and loadBanner passes to the loader. A loaded ad is rendered into a
 * BannerView2 with clickable title, description and call-to-action views, and startShowAd attaches
 * that cached view on the UI thread. receiveBidResult forwards win or loss URLs from the stored
 * bid, and onFinishClearCache tears down the views and the ad.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bidding.S2SBidRequest;
import bidding.S2SBidResult;

import com.common.common.utils.CommonUtil;
import com.jh.utils.LogUtil;
import com.jh.view.BannerView2;
import com.maticoo.sdk.ad.nativead.AdLoader;
import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.NativeAdListener;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.ad.nativead.view.MediaView;
import com.maticoo.sdk.ad.nativead.view.NativeAdView;
import com.maticoo.sdk.ad.utils.AdSize;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.VideoOptions;
import com.maticoo.sdk.core.MaticooAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaticooNativeBannerAdapter extends BaseBannerAdapter {

    public final static int JALTAVIK_S2S_ID = 257;
    private final static String TAG = "------ZMaticoo S2S NativeBanner ";//Log标识
    /**
     * Set only in preLoadBid, so startRequestAd relies on a bid request having been built first.
     */
    private String placementId;
    /**
     * Kept so onFinishClearCache can destroy the loaded ad.
     */
    private NativeAd mNativeAd;

    /**
     * The view currently attached to rootView, as opposed to cacheNativeBannerView, which holds
     * the rendered view waiting to be shown.
     */
    private com.jh.view.BannerView2 mNativeBannerView;

    /**
     * The winning bid; receiveBidResult takes its win and loss URLs from it and does nothing while
     * it is null.
     */
    private S2SBidResult resultBidder;
    /**
     * Bid id from onBidResult; an empty value makes startRequestAd fail, so loading happens only
     * after a won bid.
     */
    private String requestId;
    /**
     * Only ever set to true, so at most one display failure is reported for the life of this
     * adapter.
     */
    private boolean isReportShowError = false;

    public MaticooNativeBannerAdapter(ViewGroup rootView, Context ctx, com.jh.config.DAUJaltaVikDistribConfig jaltaVikConfig,
                                      config.AdzConfig adzConfig, com.jh.listenser.DAUBannerCoreListener adListener) {
        super(rootView, ctx, jaltaVikConfig, adzConfig, adListener);
    }

    @Override
    public void onFinishClearCache() {
        //清除广告
        if (rootView != null && mNativeBannerView != null) {
            // The shown view is detached before the ad behind it is destroyed.
            rootView.removeView(mNativeBannerView);
            mNativeBannerView = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        // The cached view was attached, if at all, as mNativeBannerView, which was already removed
        // above.
        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }
    }

    @Override
    public void onBidResult(S2SBidResult bidder) {
        //第三方竞价成功，并采用了它的竞价结果，回调bidResult
        log(" onBidResult");
        resultBidder = bidder;
        requestId = bidder.getBidId();
        notifyBidPrice(bidder.getPrice());
    }

    @Override
    protected S2SBidRequest preLoadBid() {
        log(" preLoadBid:" + jaltaVikConfig.adIdVals);
        //进行广告id的提取
        String[] ids = jaltaVikConfig.adIdVals.split(",");
        // Too few comma-separated fields means no bid request; the app key and placement id are
        // read from fixed positions in the list.
        if (ids.length < AdsSdkInitAdapter.CONFIG_LENGTH) { //参数不足 不合法
            return null;
        }
        // While the SDK is not ready, initialization is started and this round returns no request,
        // so a bid can only be made once a later call finds it initialized.
        if (!MaticooSdkManager.getInstance().isInit()) {
            MaticooSdkManager.getInstance().initSDK(ctx, ids[AdsSdkInitAdapter.CONFIG_APP_KEY], null);
            return null;
        }
        placementId = ids[AdsSdkInitAdapter.CONFIG_PLACEMENT_ID];
        // One timestamp goes into both the token and the request, so they carry the same time
        // value.
        long time = System.currentTimeMillis();
        String bidToken = MaticooAds.getBiddingToken(placementId, time);
        return new S2SBidRequest().setAppId(ids[AdsSdkInitAdapter.CONFIG_APP_KEY])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag("" + jaltaVikConfig.platId)
                .setToken(bidToken)
                .setTimestamp(time)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double secondPrice, String platId, Map<String, Object> ext) {
        // The base class handles the result first; win or loss URLs are sent only when a bid was
        // stored.
        super.receiveBidResult(isWinner, secondPrice, platId, ext);
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), secondPrice, platId);
    }


    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing() || TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        // placementId comes from preLoadBid, in the same flow that produced requestId.
        loadBanner(placementId);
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
                // A view exists only after rendering succeeded; otherwise nothing is shown and no
                // error is raised.
                if (cacheNativeBannerView != null) {
                    // 添加把自己添加进去就可以了。
                    addAdView(cacheNativeBannerView);
                    mNativeBannerView = cacheNativeBannerView;
                }
            }
        });

    }

    private void loadBanner(String pid) {
        // The request id ties this load to the won bid, and the 100x56 size matches the media
        // dimensions set in renderBannerView.
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setRequestId(requestId)
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(MaticooSdkManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener)
                .build();

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        new AdLoader.Builder(ctx, pid)
                .setNativeAdOptions(adOptions) // 专业选项
                .setVideoOptions(videoOptions) // 视频选项 (视频广告专属)
                .build() // 创建 adLoader
                .loadAd(); // 开始加载广告
    }

    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoadSuccess(String s, NativeAd ad) {
            // A success callback with no ad is turned into a failure with an empty message.
            if (ad != null) {
                mNativeAd = ad;
                log("onAdLoadSuccess ");
                //渲染试图，加载素材
                renderBannerView(ad);
            } else {
                log("onAdLoadFailed ");
                // 广告请求失败
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onAdLoadFailed(String s, Error error) {
            // Left empty when the SDK passes no error object.
            String msg = "";
            if (error != null) {
                msg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + msg);
            notifyRequestAdFail(msg);
            // 广告请求失败
        }

        @Override
        public void onAdClicked(String s) {
            log("onAdClicked ");
            // 体验交互开始（用户点击）
            notifyClickAd();
        }


        @Override
        public void onAdDisplayed(String s) {
            log("onAdDisplayed ");
            //上报展示
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String s, Error error) {
            log("onAdDisplayFailed ");
            if (isReportShowError) {
                return;
            }
            isReportShowError = true;
            // A missing error is reported as code 0 with an empty message.
            notifyShowAdError(error != null ? error.getCode() : 0, error != null ? error.getMessage() : "");
        }

        @Override
        public void onAdClosed(String s) {
        }


    };
    /**
     * Rendered view waiting to be shown; set on render success and read by startShowAd.
     */
    private com.jh.view.BannerView2 cacheNativeBannerView = null;

    private void renderBannerView(NativeAd ad) {
        // Rendering needs a live Activity; if it is finishing, the load ends with neither a
        // success nor a failure notification.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // The SDK's own container holds the ad, and the text views given to the builder are later
        // registered as clickable parts of it.
        NativeAdView nativeAdLayout = new NativeAdView(ctx);
        nativeAdLayout.setNativeAd(ad);
        MediaView mediaView = new MediaView(ctx);
        mediaView.setMediaContent(ad.getMediaContent());
        TextView adTitle = new TextView(ctx);
        TextView adDescription = new TextView(ctx);
        TextView adBtn = new TextView(ctx);

        BannerView2.Builder builder = new BannerView2.Builder()
                .setRenderType(1) // 渲染形式
                .setNativeAdLayout(nativeAdLayout) // Maticoo广告自渲染视图
                .setMediaView(mediaView)
                .setTitle(ad.getHeadline()) // 广告标题
                .setTitleView(adTitle) // 标题视图
                .setDesc(ad.getBody()) // 广告文案
                .setDescView(adDescription) // 文案视图
                .setCtaText(ad.getCallToAction()) // CTA文案
                .setActionView(adBtn) // CTA视图
                .setMediaLayoutType(1)
                .setMediaH(CommonUtil.dip2px(ctx, 56))
                .setMediaW(CommonUtil.dip2px(ctx, 100));


        // Success is reported only after rendering works, so a render failure counts as a load
        // failure.
        builder.build(ctx).render(new BannerView2.RenderListener() {
            @Override
            public void onRenderFail(String s) { // 渲染失败
                notifyRequestAdFail(s);
                log("onRenderFail " + s);
            }

            @Override
            public void onRenderSuccess(BannerView2 bannerView2) {
                log("onRenderSuccess ");
                // 渲染成功
                cacheNativeBannerView = bannerView2;
                List<View> adBody = new ArrayList<>();
                adBody.add(adTitle);
                adBody.add(adDescription);
                adBody.add(adBtn);
                // 注册广告自渲染容器，参与广告body点击
                ad.registerViewForInteraction(cacheNativeBannerView, mediaView, adBody);
                notifyRequestAdSuccess();

            }
        });
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + msg);
    }
}
