/*
 * Shows a Google Mobile Ads unified native ad as a full-screen splash on the host activity and
 * reports its lifecycle through the base splash adapter. startRequestAd reads the configured ids,
 * checks that the SDK manager is initialised and starts an AdLoader. When an ad arrives, the
 * loaded listener lays a UnifiedNativeAdView over the activity, and createShowView builds a white
 * layout of views tagged with fixed integer ids, then binds the ad's assets to them by those ids.
 * A skip control with a one-second Timer countdown closes the ad. The timer, loader and listener
 * fields are shared across these callbacks and released in onFinishClearCache.
 */
package com.jh.adapters;

import com.jaltavik.adapters.BaseSplashAdapter;
import com.jaltavik.adapters.AdmobSdkManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：admob 开屏
 */
public class AdmobNativeSplashAdapter extends BaseSplashAdapter {

    //渠道ID
    public final static int JALTAVIK_ID = 110;
    /**
     * Because the tag is static, every instance of this adapter shares it.
     */
    private static String TAG = JALTAVIK_ID + "------Admob Splash ";
    private AdLoader adLoader;
    private Activity mActivity;
    private String mPid;
    /**
     * A new Timer is created each time addSkipButton runs. It is cancelled on ad close, skip tap,
     * countdown end and cache clear, so that only one path reports the close.
     */
    private Timer timer;
    /**
     * Holds the seconds left on the skip button. The countdown task decrements it on the UI
     * thread, and nothing in this class resets it, so an instance counts down from 5 only once.
     */
    private int downNumber = 5;

    /**
     * These fixed ids link the two halves of the view code: the build methods assign them with
     * setId, and createShowView finds the views again with findViewById. Both sides must keep the
     * same values, and each id must be unique inside the ad view.
     */
    private int titleLogoView = 10000;
    private int titleInfoView = 10001;
    private int titleContentView = 10002;
    private int bodyView = 10003;
    private int extrasView = 10005;
    private int buttonView = 10006;
    private int media = 10007;
    private int skipbutton = 10008;

    /**
     * Nothing is loaded here; ctx, jaltaVikConfig and isTimeOut, used later, are held by the base
     * class.
     */
    public AdmobNativeSplashAdapter(ViewGroup viewGroup, Context context, AdzConfig adzConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUSplashCoreListener adapterListener) {
        super(viewGroup, context, adzConfig, jaltaVikConfig, adapterListener);
    }

    /**
     * Returns true only when a load request was actually sent. Bad config, a missing or finishing
     * activity, or an uninitialised SDK return false and fire no callback. The load result arrives
     * later through adListener and unifiedNativeAdLoadedListener.
     */
    public boolean startRequestAd() {
        log("广告开始");
        // The config is expected as "pid,appid". For example, "x,y" gives mPid "x" and appid "y".
        // Input "x," splits to one element, because Java's split drops trailing empty strings, so
        // it returns false. Input ",y" passes the length check but fails the empty-pid check
        // below.
        String[] pidArr = jaltaVikConfig.adIdVals.split(",");
        if (pidArr.length < 2) {
            return false;
        }
        mPid = pidArr[0];
        String appid = pidArr[1];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and in every later callback, so a non-Activity context
        // would throw ClassCastException at this cast.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The SDK is not initialised from here; the request is simply abandoned until the manager
        // reports that it is ready.
        if (!AdmobSdkManager.getInstance(ctx, appid).isInit()) {
            log("还未初始化广告SDK");
            return false;
        }
        log("开始初始化");
        mActivity = (Activity) ctx;
        // Requests one portrait image, with AdChoices placed top-left and video starting muted.
        // The ad itself is delivered to the unified listener, while open, close and failure events
        // go to adListener.
        adLoader = new AdLoader.Builder(ctx, mPid)
                .forUnifiedNativeAd(unifiedNativeAdLoadedListener)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .setReturnUrlsForImageAssets(false)
                        .setImageOrientation(NativeAdOptions.ORIENTATION_PORTRAIT)
                        .setRequestMultipleImages(false)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())

                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
        log("return true");
        return true;
    }

    /**
     * Maps SDK events onto the base adapter: an open counts as a click, a close stops the
     * countdown and reports close, and a load failure reports the error code. onAdLoaded only
     * logs, because showing happens in the unified listener.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            log("onAdOpened");
            notifyClickAd();
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
            // Stopping the countdown here keeps its timer task from firing notifyCloseAd a second
            // time.
            if (timer != null) {
                timer.cancel();
            }
            notifyCloseAd();
        }

        @Override
        public void onAdLeftApplication() {
            log("onAdLeftApplication");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            log("onAdFailedToLoad" + errorCode);
            notifyRequestAdFail("onAdFailedToLoad" + errorCode);
        }
    };
    /**
     * Runs on each ad the loader delivers and is the only place the ad view is created and shown.
     */
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedNativeAdLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            // Once requestTimeOut has set isTimeOut, or the activity is finishing, a late ad is
            // dropped without any success or failure callback.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // adLoader is nulled by onFinishClearCache, so an ad that arrives after cleanup
            // returns here.
            if (adLoader == null) {
                return;
            }
            // If the loader still reports more loading, this ad is not shown and the request is
            // reported as failed.
            if (adLoader.isLoading()) {
                // The AdLoader is still loading ads.
                // Expect more adLoaded or onAdFailedToLoad callbacks.
                log("unifiedNativeAd is loading");
                notifyRequestAdFail("unifiedNativeAd ads还未填充");
            } else {
                log("unifiedNativeAd ads准备完成" + unifiedNativeAd);
                if (ctx == null) {
                    return;
                }
                UnifiedNativeAdView adView = new UnifiedNativeAdView(ctx);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // The ad view covers the whole activity content. It is added before it is
                // populated, so the layout built in createShowView becomes visible at once.
                mActivity.addContentView(adView, layoutParams);
                createShowView(adView, unifiedNativeAd);
                // setNativeAd comes only after every asset view has been registered and filled, so
                // the SDK binds the ad to the finished views.
                adView.setNativeAd(unifiedNativeAd);
                // Success and show are reported together, immediately after the view is on screen.
                notifyRequestAdSuccess();
                notifyShowAd();
            }
        }
    };

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The countdown stops with the ad, so it cannot close it again afterwards.
        if (timer != null) {
            timer.cancel();
        }
        // Nulling the loader makes any later delivery stop at the adLoader null check in the
        // loaded listener.
        if (adLoader != null) {
            adLoader = null;
        }

        if (adListener != null) {
            adListener = null;
        }

        if (unifiedNativeAdLoadedListener != null) {
            unifiedNativeAdLoadedListener = null;
        }
    }

    /**
     * Sets the flag that the loaded listener checks, so an ad arriving after this point is
     * ignored; finish() is left to the base class.
     */
    public void requestTimeOut() {
        log("requestTimeOut");
        isTimeOut = true;
        finish();
    }

    /**
     * initSplashView must run first, because every lookup below finds views by the ids it assigns.
     * Each text asset is written only when the ad supplies non-empty text and its view was found;
     * otherwise the view stays blank.
     */
    private void createShowView(UnifiedNativeAdView adView, UnifiedNativeAd unifiedNativeAd) {
        initSplashView(adView);

        adView.setHeadlineView(adView.findViewById(titleInfoView));
        adView.setIconView(adView.findViewById(titleLogoView));
        adView.setAdvertiserView(adView.findViewById(titleContentView));
        // The body goes into the two-line text created by loadBodyView, which carries the
        // bodyView id.
        adView.setBodyView(adView.findViewById(bodyView));
        adView.setCallToActionView(adView.findViewById(buttonView));

        if (adView.getHeadlineView() != null && !TextUtils.isEmpty(unifiedNativeAd.getHeadline())) {
            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        }

        if (!TextUtils.isEmpty(unifiedNativeAd.getBody())
                && adView.getBodyView() != null) {

            ((TextView) adView.getBodyView()).setText(unifiedNativeAd
                    .getBody());
        }

        if (!TextUtils.isEmpty(unifiedNativeAd.getCallToAction())
                && adView.getCallToActionView() != null) {
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd
                    .getCallToAction());
        }

        if (!TextUtils.isEmpty(unifiedNativeAd.getAdvertiser())
                && adView.getAdvertiserView() != null) {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd
                    .getAdvertiser());
        }

        // The MediaView is registered unconditionally, and the SDK renders the ad's main image or
        // video into it.
        MediaView mediaView = (MediaView) adView.findViewById(media);
        adView.setMediaView(mediaView);

        NativeAd.Image icon = unifiedNativeAd.getIcon();
        if (icon != null && icon.getDrawable() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(icon
                    .getDrawable());
        }

        Bundle extra = unifiedNativeAd.getExtras();
        // An optional extra under this key is shown in the centred one-line text with the
        // extrasView id.
        if (extra.containsKey("DegreeOfAwesomeness")) {
            ((TextView) adView.findViewById(extrasView)).setText(extra.getString("DegreeOfAwesomeness"));
        }


    }

    /**
     * Builds a white full-size root holding two parts: an info column centred vertically, and a
     * skip button pinned to the top-right corner.
     */
    private void initSplashView(ViewGroup adView) {
        if (ctx == null) {
            return;
        }
        RelativeLayout rlAllLayout = new RelativeLayout(ctx);

        adView.setBackgroundColor(Color.WHITE);
        adView.addView(rlAllLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout llInfoLayout = new LinearLayout(ctx);
        llInfoLayout.setOrientation(LinearLayout.VERTICAL);

        int screenWidth = getDeviceScreenWidth(ctx);
        // Side padding is 5% of the real screen width; for example, 1080 px gives 54 px per side.
        // The top (10 dp) and bottom (5 dp) padding go through dpTopx.
        int padding = (int) (screenWidth * 0.05);
        llInfoLayout.setPadding(padding, dpTopx(ctx, 10), padding, dpTopx(ctx, 5));

        RelativeLayout.LayoutParams linLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);

        rlAllLayout.addView(llInfoLayout, linLayoutParam);

        initInfoView(llInfoLayout);

        if (ctx == null) {
            return;
        }
        // The skip background is looked up by name in the host app's R class. Its intrinsic size
        // then sets the skip button's width and height.
        int id = getIdByName(ctx);

        Drawable drawable = ctx.getResources().getDrawable(id);

        RelativeLayout skipButton = addSkipButton(drawable);
        if (skipButton != null) {
            LayoutParams params = new LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // These margins are raw pixels, not dp: 20 px from the top and 40 px from the right.
            params.setMargins(0, 20, 40, 0);
            rlAllLayout.addView(skipButton, params);
        }

    }

    /**
     * Stacks the column top to bottom: logo and title row, two-line body, one-line extras, media
     * area, then the call-to-action row. Every early return happens only when a builder returns
     * null, which requires ctx to be null.
     */
    private void initInfoView(LinearLayout llInfoLayout) {
        if (ctx == null) {
            return;
        }
        ViewGroup titleView = titleView();
        if (ctx == null) {
            return;
        }
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, 0, 0, dpTopx(ctx, 5));
        llInfoLayout.addView(titleView, titleParams);

        TextView bodyTextView = loadBodyView();

        if (ctx == null) {
            return;
        }
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(0, 0, 0, dpTopx(ctx, 5));
        llInfoLayout.addView(bodyTextView, infoParams);

        // The extras line uses a size of 6 on a single centred line; createShowView fills it only
        // when the ad's extras contain the expected key.
        TextView composeView = addText(6, 1);
        if (composeView == null) {
            return;
        }
        composeView.setId(extrasView);
        LinearLayout.LayoutParams composeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        composeView.setGravity(Gravity.CENTER);
        llInfoLayout.addView(composeView, composeParams);

        if (ctx == null) {
            return;
        }

        MediaView mediaView = new MediaView(ctx);
        mediaView.setId(media);
        mediaView.setPadding(1, 1, 1, 1);
        int screenHeight = getDeviceScreenHeight(ctx);
        // The media area is 60% of the real screen height; for example, 2400 px gives 1440 px. Its
        // width wraps its content.
        int height = (int) (screenHeight * 0.6);

        LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        mediaParams.gravity = Gravity.CENTER;
        mediaParams.setMargins(0, dpTopx(ctx, 5), 0, dpTopx(ctx, 10));
        llInfoLayout.addView(mediaView, mediaParams);


        RelativeLayout rlInfo = loadInfoView();
        if (rlInfo == null) {
            return;
        }
        rlInfo.setBackgroundColor(Color.TRANSPARENT);
        llInfoLayout.addView(rlInfo, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the skip button with a countdown that closes the ad when it reaches zero.
     */
    private RelativeLayout addSkipButton(Drawable drawable) {
        // The Timer is assigned before the ctx check, so the field is replaced even when this
        // method returns null.
        timer = new Timer();
        if (ctx == null) {
            return null;
        }

        RelativeLayout rlSkip = new RelativeLayout(ctx);
        rlSkip.setBackgroundDrawable(drawable);
        rlSkip.setPadding(0, 0, 0, 0);
        rlSkip.setId(skipbutton);

        int width = drawable.getIntrinsicWidth();

        RelativeLayout.LayoutParams countDownParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countDownParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        countDownParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The countdown digit sits 15% of the drawable width from the left edge; for example, a
        // 120 px drawable gives 18 px.
        countDownParams.setMargins((int) (0.15F * width), 0, 0, 0);
        if (ctx == null) {
            return null;
        }

        TextView tv_countDown = new TextView(ctx);
        tv_countDown.getPaint().setFakeBoldText(true);
        tv_countDown.setTextColor(Color.WHITE);
        tv_countDown.setText(String.valueOf(downNumber));

        rlSkip.addView(tv_countDown, countDownParams);

        // Timeline from 5: the ticks at 1 to 5 seconds show 4, 3, 2, 1 and 0. The tick at 6
        // seconds sees 0, cancels the timer and closes the ad, roughly six seconds after the
        // button is built.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the text update and the close
                // callback are posted to the UI thread.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (downNumber <= 0) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            notifyCloseAd();
                        } else {
                            downNumber--;
                            tv_countDown.setText(String.valueOf(downNumber));
                        }
                    }
                });
            }
        }, 1000, 1000);

        RelativeLayout.LayoutParams skipLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        skipLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        skipLabelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The skip label sits 22% of the drawable width from the right edge; for example, 120 px
        // gives 26 px, with 26.4 truncated.
        skipLabelParams.setMargins(0, 0, (int) (width * 0.22f), 0);

        TextView textView = new TextView(ctx);
        textView.setText("跳过");
        textView.setTextColor(Color.WHITE);
        textView.getPaint().setFakeBoldText(true);
        rlSkip.addView(textView, skipLabelParams);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The timer is cancelled first, so the countdown cannot also report a close after
                // the tap.
                if (timer != null) {
                    timer.cancel();
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyCloseAd();
                    }
                });
            }
        });
        return rlSkip;
    }

    /**
     * Builds a horizontal row: a 60 dp square logo on a grey backing, then a column with the
     * headline (size 11) over the advertiser line (size 8). Any null from addText drops the whole
     * row.
     */
    private ViewGroup titleView() {
        if (ctx == null) {
            return null;
        }
        LinearLayout ll = new LinearLayout(ctx);
        ImageView logo = new ImageView(ctx);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dpTopx(ctx, 60),
                dpTopx(ctx, 60));
        logoParams.gravity = Gravity.CENTER_VERTICAL;
        logo.setPadding(1, 1, 1, 1);
        logo.setBackgroundColor(Color.parseColor("#CACDD6"));
        logo.setId(titleLogoView);
        ll.addView(logo, logoParams);
        if (ctx == null) {
            return null;
        }

        LinearLayout llInfo = new LinearLayout(ctx);
        llInfo.setOrientation(LinearLayout.VERTICAL);
        ll.addView(llInfo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        TextView titleView = addText(11, 1);
        if (titleView == null) {
            return null;
        }
        titleView.setId(titleInfoView);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The gap between the logo and the text column is 20 raw pixels.
        titleParams.leftMargin = 20;
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        llInfo.addView(titleView, titleParams);

        TextView contentView = addText(8, 1);
        if (contentView == null) {
            return null;
        }
        contentView.setId(titleContentView);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentParams.leftMargin = 20;
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        llInfo.addView(contentView, contentParams);
        return ll;

    }

    /**
     * Makes bold black text with a fixed line count and an ellipsis at the end. The size given to
     * setTextSize is dpTopx of the argument: at density 3, an argument of 11 becomes 33, which
     * setTextSize then reads as sp.
     */
    private TextView addText(int sp, int lines) {
        if (ctx == null) {
            return null;
        }
        TextView contentView = new TextView(ctx);
        contentView.setTextColor(Color.BLACK);
        contentView.getPaint().setFakeBoldText(true);
        contentView.setLines(lines);
        contentView.setTextSize(dpTopx(ctx, sp));
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        return contentView;
    }

    /**
     * Builds the bottom row with a centred call-to-action button. The second setBackgroundColor
     * replaces the first, leaving #EBEBEB, and loadInfoView's caller then sets this row to
     * transparent.
     */
    private RelativeLayout loadInfoView() {
        if (ctx == null) {
            return null;
        }
        RelativeLayout layout = new RelativeLayout(ctx);
        layout.setBackgroundColor(Color.parseColor("#55eeeeee"));
        layout.setBackgroundColor(Color.parseColor("#EBEBEB"));
        Button button = addButton();
        if (button == null) {
            return null;
        }
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        button.setPadding(dpTopx(ctx, 30), dpTopx(ctx, 8), dpTopx(ctx, 30), dpTopx(ctx, 8));
        layout.addView(button, buttonParams);
        return layout;
    }

    /**
     * Creates the call-to-action button with the buttonView id that createShowView registers. Its
     * rounded outline uses a 25 dp corner radius and a 2 dp stroke in the same grey as the text.
     */
    private Button addButton() {
        if (ctx == null) {
            return null;
        }
        Button callView = new Button(ctx);

        callView.setTextSize(dpTopx(ctx, 11));
        callView.setId(buttonView);
        callView.setGravity(Gravity.CENTER);
        callView.getPaint().setFakeBoldText(true);
        callView.setTextColor(Color.parseColor("#7A7B7B"));

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(dpTopx(ctx, 25));
        gd.setStroke(dpTopx(ctx, 2), Color.parseColor("#7A7B7B"));
        callView.setBackgroundDrawable(gd);

        return callView;

    }

    private TextView loadBodyView() {
        TextView contentView = addText(7, 2);
        if (contentView == null) {
            return null;
        }
        contentView.setId(bodyView);
        return contentView;

    }


    /**
     * Fills a DisplayMetrics through a reflective call to Display.getRealMetrics. If that call
     * throws, it returns widthPixels of the metrics object, which was never filled.
     */
    private int getDeviceScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wManager.getDefaultDisplay();

        DisplayMetrics metric = new DisplayMetrics();
        int returnValue = metric.widthPixels;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(defaultDisplay, metric);
            returnValue = metric.widthPixels;
            return returnValue;
        } catch (Exception handledException) {
            handledException.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Gets the height the same way as getDeviceScreenWidth, through the reflective getRealMetrics
     * call, with the same fallback to the unfilled metrics object.
     */
    private int getDeviceScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wManager.getDefaultDisplay();

        DisplayMetrics metric = new DisplayMetrics();
        int returnValue = metric.heightPixels;
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(defaultDisplay, metric);
            returnValue = metric.heightPixels;
            return returnValue;
        } catch (Exception handledException) {
            handledException.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Converts dp to pixels and rounds to the nearest whole pixel: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28. A null context gives 0.
     */
    private int dpTopx(Context context, int dp) {
        if (context == null) {
            return 0;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Scans the nested classes of the host package's R class. It splits each name at "$", so
     * "pkg.R$drawable" yields "drawable", then reads the static ic_ad_skip field. The result stays
     * -1 when no class matches, the field is absent, or any step throws.
     */
    private int getIdByName(Context context) {
        int id = -1;
        try {
            Class<?>[] clazzs = Class.forName(context.getPackageName() + ".R").getClasses();
            Class<?> clazz = null;
            for (Class<?> c : clazzs) {
                if (c.getName().split("\\$")[1].equals("drawable")) {
                    clazz = c;
                    break;
                }
            }

            if (clazz != null) {
                id = clazz.getField("ic_ad_skip").getInt(clazz);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    private void log(String msg) {
        // TAG is rebuilt from the configured platId on every call, so the JALTAVIK_ID prefix set at
        // class load is replaced by the first log line.
        TAG = jaltaVikConfig.platId + "------Admob Splash ";
        LogUtil.LogDByDebug(TAG + msg);
    }
}
