/*
 * Serves a banner won through a server-to-server bid and shows either an HTML or an image
 * creative. preLoadBid builds the bid request from config, onBidResult stores the result and
 * reports its price, and receiveBidResult forwards the win or loss with the result's notice URLs.
 * Once a bid is stored, startRequestAd renders the creative into bannerLayout on the UI thread by
 * media type. startShowAd then places bannerLayout in rootView and fires the impression trackers.
 * The flags canTrackShow and canTrackClick make impression tracking run once per rendered creative
 * and click tracking run once per show.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bidding.S2SBidRequest;
import bidding.S2SBidResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatter;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.jh.utils.LogUtil;
import com.safedk.android.utils.Logger;
import config.AdzConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;
import webview.BannerWebViewClient;

import java.util.List;
import java.util.Map;

public class SmaatoS2sBanner extends BaseBannerAdapter {

    /**
     * Holds the latest bid result; its win and loss URLs are used in receiveBidResult.
     */
    private S2SBidResult resultBidder;
    /**
     * Creative data from the bid; startRequestAd returns false while this is null.
     */
    private BidMediaBean bidMediaBean;
    private RelativeLayout bannerLayout;
    /**
     * Set in startRequestAd and cleared in onFinishClearCache; while it is null, tracking requests
     * are dropped and image requests fail.
     */
    private VolleySingleton singleton;

    /**
     * Armed when a creative finishes rendering and cleared after the first impression tracking.
     */
    private boolean canTrackShow;
    /**
     * Armed by doShow and cleared after the first click tracking.
     */
    private boolean canTrackClick;
    private ImageRequest mImageRequest;
    public static final int JALTAVIK_S2S_ID = 886;

    public SmaatoS2sBanner(ViewGroup viewGroup, Context context, DAUJaltaVikDistribConfig jaltaVikConfig,
                           DAUBannerCoreListener adCallback, AdzConfig bannerConfig) {
        super(viewGroup, context, jaltaVikConfig, adCallback, bannerConfig);
    }

    /**
     * 发送追踪链接
     */
    private void doTrack(String url) {
        // Fires a tracker URL with the URL-only StringRequest constructor; the response and any
        // error are only logged.
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                log(" onResponse ");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                log(" onErrorResponse " + volleyError);
            }
        }) {
            @Override
            public String getBizName() {
                return "";
            }
        };
        if (singleton != null) {
            singleton.addToRequestQueue(stringRequest);
        }
    }

    /**
     * 处理点击
     */
    private void doClick(Uri uri) {
        try {
            // Opens the URL as a browsable VIEW intent with component and selector cleared, so the
            // target is resolved from the URI alone.
            Intent actionView = new Intent(Intent.ACTION_VIEW, uri);
            actionView.addCategory(Intent.CATEGORY_BROWSABLE);
            actionView.setComponent(null);
            actionView.setSelector(null);
            if (ctx != null) {
                // If starting the activity throws, the exception is caught below, and neither the
                // click notification nor click tracking happens.
                safedkStartActivity(ctx, actionView);
                //广告点击回调
                notifyClickAd();
                trackClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackClick() {

        // Only the first click after a show fires the click trackers.
        if (canTrackClick) {
            canTrackClick = false;
            List<String> clickTrackerList = bidMediaBean.getClicktrackers();
            for (String str : clickTrackerList) {
                doTrack(str);
            }
        }
    }

    private void doShow() {
        if (rootView != null) {
            // Clears every view in rootView so the banner is its only child.
            rootView.removeAllViews();

            // The banner keeps its content width, is 50 dp tall and is centred in the parent.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(UserApp.curApp(), 50));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (bannerLayout != null) {
                bannerLayout.setLayoutParams(layoutParams);
                rootView.addView(bannerLayout);
            }
        }
        // Show is reported even when rootView or bannerLayout is null and nothing was attached.
        notifyShowAd();
        canTrackClick = true;
        trackShow();
    }

    private void trackShow() {
        // Impression trackers fire only once per rendered creative, even if the banner is shown
        // again.
        if (canTrackShow) {
            canTrackShow = false;
            List<String> impressionTrackerList = bidMediaBean.getImpressiontrackers();
            for (String str : impressionTrackerList) {
                doTrack(str);
            }
        }
    }

    /**
     * Fetches the image scaled to 320x50 dp with FIT_XY and RGB_565; an empty URL, a null bitmap,
     * a network error or a missing request queue each report a failed request.
     */
    private void renderImageBanner() {
        //开始渲染图片广告
        String imgUrl = bidMediaBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            mImageRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {

                    if (bitmap != null) {
                        log(" onResponse " + "请求图片成功");
                        initImageBannerView(bitmap, bidMediaBean);
                    } else {
                        log(" onResponse " + "请求图片错误");
                        notifyRequestAdFail("image null");
                    }
                }
            }, CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    log(" onResponse " + "请求图片错误");
                    notifyRequestAdFail("image null");
                }
            }) {
                @Override
                public String getBizName() {
                    return "";
                }
            };
            //加入队列
            if (singleton != null) {
                singleton.addToRequestQueue(mImageRequest);
            } else {
                notifyRequestAdFail("");
            }
        } else {
            notifyRequestAdFail("");
        }
    }

    /**
     * Renders HTML content in a 320x50 dp WebView; empty content reports a failed request.
     */
    private void renderWebViewBanner() {
        String content = bidMediaBean.getMediaContent();
        if (!TextUtils.isEmpty(content)) {
            WebView webView = new WebView(ctx);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDomStorageEnabled(true);

            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Each navigation the page starts is handled as an ad click and opened outside the
            // app; returning true stops the WebView from loading it itself.
            webView.setWebViewClient(new BannerWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                    log(" shouldOverrideUrlLoading Url " + url);
                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        doClick(uri);
                    }
                    return true;
                }
            });

            bannerLayout = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));

            bannerLayout.addView(webView, layoutParams);

            // The HTML is loaded with a null base URL.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            // Success is reported as soon as loading starts, not when the page finishes.
            canTrackShow = true;
            notifyRequestAdSuccess();
            log(" webView");
        } else {
            notifyRequestAdFail("");
        }
    }

    /**
     * Wraps the bitmap in a clickable 320x50 dp image; a click with an empty CTA URL does nothing
     * and is not reported.
     */
    private void initImageBannerView(Bitmap bitmap, final BidMediaBean bidMediaBean) {
        bannerLayout = new RelativeLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log(" onAdClicked ");
                String clickUrl = bidMediaBean.getCtaUrl();
                if (!TextUtils.isEmpty(clickUrl)) {
                    Uri uri = Uri.parse(clickUrl);
                    doClick(uri);
                }
            }
        });
        imageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));

        bannerLayout.addView(imageView, layoutParams);
        canTrackShow = true;
        notifyRequestAdSuccess();
        log(" imageView");
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Smaato S2S banner "
                + msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        if (bannerLayout != null) {
            if (rootView != null) {
                rootView.removeView(bannerLayout);
            }
            bannerLayout = null;
        }
        if (singleton != null) {
            singleton = null;
        }

        // Cancelling the pending image request stops its callbacks from rendering into a cleared
        // adapter.
        if (mImageRequest != null) {
            mImageRequest.cancel();
            mImageRequest = null;
        }
    }

    @Override
    protected S2SBidRequest preLoadBid() {
        log(" prLoadBid");
        // Needs at least two comma-separated values, taken as the app id and the placement id; for
        // example, a value with only one part returns null and no bid is made.
        String[] idVals = jaltaVikConfig.adIdVals.split(",");
        if (idVals.length < 2) {
            return null;
        }

        String appId = idVals[0];
        String placementId = idVals[1];

        return new S2SBidRequest()
                .setAppId(appId)
                .setPlacementId(placementId)
                .setPlatId(PriceFormatter.format(31))
                .setAdzTag(PriceFormatter.format(jaltaVikConfig.platId))
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }

    @Override
    public void onBidResult(S2SBidResult s2SBidResult) {
        resultBidder = s2SBidResult;
        // Assumes a non-null result, because it is dereferenced without a check.
        bidMediaBean = s2SBidResult.getBidMediaBean();
        notifyBidPrice(s2SBidResult.getPrice());
    }

    /**
     * 返回当前平台是否竞价成功，isSuccess为true表示成功，false表示失败
     */
    @Override
    public void receiveBidResult(boolean isSuccess, double price, String platId, Map<String, Object> exp) {
        super.receiveBidResult(isSuccess, price, platId, exp);
        // Without a stored bid result there are no win or loss URLs, so only the base class
        // handles the outcome.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isSuccess, resultBidder.getNurl(), resultBidder.getLurl(), price, platId);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (bidMediaBean == null) {
            return false;
        }

        // The request queue is obtained here because both rendering paths and the trackers depend
        // on it.
        singleton = VolleySingleton.getInstance(UserApp.curApp());

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only media type 1 and type 2 are handled; any other type renders nothing and
                // sends neither success nor failure, although true is already returned.
                int mediaType = bidMediaBean.getMediaType();

                // 1为H5广告，2为图片广告
                switch (mediaType) {
                    case 1:
                        renderWebViewBanner();
                        break;
                    case 2:
                        renderImageBanner();
                        break;
                }
            }
        });

        return true;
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

                // doShow touches views, so it runs on the UI thread.
                doShow();
            }
        });
    }

    // 记录日志后启动Activity
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; otherwise it is started from the given context after logging.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
