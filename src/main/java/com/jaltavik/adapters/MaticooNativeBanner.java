/*
 * Requests a native ad through the Maticoo SDK, renders it into a BannerView2 banner and keeps
 * that banner ready until it is shown. startRequestAd checks the activity and the comma-separated
 * config, then either starts SDK initialisation or calls loadBanner. The SDK then drives
 * mNativeAdListener, and a successful load flows through renderBannerView into the render
 * callback, which caches the view and only then reports request success. startShowAd later
 * attaches the cached view on the UI thread, and onFinishClearCache detaches it and destroys the
 * ad.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import config.AdzConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;

import java.util.ArrayList;
import java.util.List;

public class MaticooNativeBanner extends BaseBannerAdapter {
	public static final int JALTAVIK_ID = 259;

	private static final String TAG = "------ZMaticoo NativeBanner ";

	private NativeAd mNativeAd;
	private BannerView2 mNativeBannerView;
	private BannerView2 cacheBannerView;
	/**
	 * Limits display-failure reporting to one notifyShowAdError per adapter instance, since
	 * nothing in this class resets it.
	 */
	private boolean isReportShowError = false;

	public MaticooNativeBanner(ViewGroup adsContainer, Context context, DAUJaltaVikDistribConfig jaltaVikConfig,
							   DAUBannerCoreListener adCallback, AdzConfig bannerConfig) {
		super(adsContainer, context, jaltaVikConfig, adCallback, bannerConfig);
	}

	@Override
	public boolean startRequestAd() {
		// The context is cast to Activity, so a finishing activity ends the request before any
		// config or SDK work.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		log("startRequestAd ");
		// For example, a value with fewer comma-separated parts than CONFIG_LENGTH is rejected
		// here before any index is read.
		String[] idVals = jaltaVikConfig.adIdVals.split(",");
		if (idVals.length < AdsSdkInitAdapter.CONFIG_LENGTH) {
			log("参数配置错误 ");
			return false;
		}

		String appId = idVals[AdsSdkInitAdapter.CONFIG_APP_KEY];
		String placementId = idVals[AdsSdkInitAdapter.CONFIG_PLACEMENT_ID];
		// If the SDK is not yet initialised, this call only starts initialisation and reports
		// false; the load happens on a later startRequestAd once isInit is true.
		if(!MaticooSdkManager.getInstance().isInit()){
			MaticooSdkManager.getInstance().initSDK(ctx, appId, null);
			return false;
		}

		loadBanner(placementId);

		return true;
	}

	private void loadBanner(String unitId) {
		// The 100x56 size matches the media width and height that renderBannerView converts from
		// dp to pixels.
		NativeAdOptions options = new NativeAdOptions.Builder()
				.setAdSize(new AdSize(100,56))
				.setRequiredElements(MaticooSdkManager.getInstance().getElementList())
				.setLoadListener(mNativeAdListener).build();

		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();
		AdLoader adLoader = new AdLoader.Builder(ctx, unitId)
				.setNativeAdOptions(options)
				.setVideoOptions(videoOptions)
				.build();
		adLoader.loadAd();
	}

	/**
	 * Translates SDK events into the base adapter's notify callbacks; a success callback carrying
	 * a null ad is reported as a failed request.
	 */
	private NativeAdListener mNativeAdListener = new NativeAdListener() {
		@Override
		public void onAdLoadSuccess(String s, NativeAd nativeAd) {
			if (nativeAd != null) {
				mNativeAd = nativeAd;
				log("onAdLoadSuccess ");
				renderBannerView(nativeAd);
			} else {
				log("onAdLoadFailed ");

				notifyRequestAdFail("");
			}
		}

		@Override
		public void onAdLoadFailed(String s, Error error) {
			// With a null error the failure is reported with an empty message.
			String err = "";
			if(error != null){
				err = "errcode: "+error.getCode() +" errMsg: "+error.getMessage();
			}
			log("onAdLoadFailed " + err);
			notifyRequestAdFail(err);
		}

		@Override
		public void onAdClicked(String s) {
			log("onAdClicked ");
			notifyClickAd();
		}

		@Override
		public void onAdDisplayed(String s) {
			log("onAdDisplayed ");
			notifyShowAd();
		}

		@Override
		public void onAdDisplayFailed(String s, Error error) {
			log("onAdDisplayFailed ");
			if(isReportShowError){
				return;
			}
			isReportShowError = true;
			// A null error is reported as code 0 with an empty message.
			int errorCode = error != null ? error.getCode() : 0;
			String errorMsg = error != null ? error.getMessage() : "";

			notifyShowAdError(errorCode, errorMsg);
		}

		@Override
		public void onAdClosed(String s) {

		}
	};


	private void renderBannerView(NativeAd nativeAd) {
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		// The activity is checked again because this runs from an asynchronous load callback,
		// possibly after the activity began finishing.
		NativeAdView nativeAdView = new NativeAdView(ctx);
		nativeAdView.setNativeAd(nativeAd);

		MediaView mediaView = new MediaView(ctx);
		// 设置资源
		mediaView.setMediaContent(nativeAd.getMediaContent());
		TextView titleView = new TextView(ctx);
		TextView descView = new TextView(ctx);
		TextView callToActionView = new TextView(ctx);
		// The title, description and CTA views created above are passed to the builder and reused
		// below as the click targets.
		new BannerView2.Builder()
				// 设置渲染类型
				.setRenderType(1)
				// 设置广告布局
				.setNativeAdLayout(nativeAdView)
				// 设置媒体视图
				.setMediaView(mediaView)
				// 设置标题数据
				.setTitle(nativeAd.getHeadline())
				// 设置标题控件
				.setTitleView(titleView)
				// 设置描述数据
				.setDesc(nativeAd.getBody())
				// 设置描述控件
				.setDescView(descView)
				// 设置CTA数据
				.setCtaText(nativeAd.getCallToAction())
				// 设置CTA控件
				.setActionView(callToActionView)
				// 设置媒体视图的布局类型
				.setMediaLayoutType(1)
				// 设置媒体视图的高度
				.setMediaH(CommonUtil.dip2px(ctx,56))
				// 设置媒体视图的宽度
				.setMediaW(CommonUtil.dip2px(ctx,100))
				.build(ctx).render(new BannerView2.RenderListener() {
					@Override
					public void onRenderSuccess(BannerView2 bannerView) {
						// Request success is reported only after rendering, so a successful
						// request always leaves a ready view in cacheBannerView.
						cacheBannerView = bannerView;

						// The media view is passed on its own, and these three text views form the
						// clickable list for registerViewForInteraction.
						List<View> clickViewList = new ArrayList<>();
						// 把可点击的view传入
						clickViewList.add(titleView);
						clickViewList.add(descView);
						clickViewList.add(callToActionView);
						//注册视图进行信息流关联
						nativeAd.registerViewForInteraction(cacheBannerView, mediaView, clickViewList);

						log("onRenderSuccess ");
						notifyRequestAdSuccess();
					}

					@Override
					public void onRenderFail(String msg) {
						// A render failure counts as a failed request even though the ad itself
						// loaded.
						notifyRequestAdFail(msg);
						log("onRenderFail " + msg);
					}
				});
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
				// If rendering never succeeded, nothing is attached and no error is reported.
				if(cacheBannerView != null){
					addAdView(cacheBannerView);
					// Records the attached view so onFinishClearCache can remove it from rootView.
					mNativeBannerView = cacheBannerView;
				}
			}
		});
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		mNativeAdListener = null;
		// The view is removed from rootView before the native ad is destroyed, and then the cache
		// reference is dropped.
		if (rootView != null && mNativeBannerView != null) {
			rootView.removeView(mNativeBannerView);
			mNativeBannerView = null;
		}

		if (mNativeAd != null) {
			mNativeAd.destroy();
			mNativeAd = null;
		}

		if(cacheBannerView != null){
			cacheBannerView = null;
		}
	}

	private void log(String msg) {
		LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + msg);
	}
}
