/*
 * Connects an AppLovin MAX rewarded ad unit to the BaseAdsAdapter request, show and report
 * lifecycle. startRequestAd takes the first configured id as the unit id, checks the Activity and
 * the SDK manager, then starts SDK init; on success loadAd reuses or creates a MaxRewardedAd,
 * attaches review, event and revenue listeners, and loads. A successful load is handled 200 ms
 * later on the main looper, where it resolves the child placement, price and network before
 * notifying success. Revenue events feed price reports and a purchase report posted 2 s later,
 * which reads the creative id stored by the review listener.
 */
package com.jaltavik.adapters;

import com.jh.listenser.DAUVideoCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.PriceFormatter;
import com.jh.report.ReportManager;
import com.jh.utils.AdIdManager;
import com.jh.utils.AdUtils;
import com.jh.utils.RevenueReportManager;
import com.jh.utils.RevenueReportManager.RevenueData;
import com.jh.utils.LogUtil;

import java.util.HashMap;

public class AppLovinRewardedAdapter extends BaseAdsAdapter {
	public static final int JALTAVIK_ID = 760;
	private static final String NETWORKNAME = "AppLovin";
	private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

	private String mPid;
	private MaxRewardedAd rewardedAd;
	private VirIdsInfo mVirIds = null;
	/**
	 * Revenue of the last loaded ad, returned by getSDKPrice; loadAd resets it to 0, and
	 * isErrorMetaPrice can raise it to the configured price.
	 */
	private double ecpm = 0;
	/**
	 * Filled only for the exchange network in setWFPlatformId and cleared at the start of every
	 * request.
	 */
	private volatile HashMap<String, Object> extraReportParameter = new HashMap<>();
	/**
	 * Stays empty after a load unless the price-fallback branch in onAdLoaded sets it.
	 */
	private String adNetWorkName = "";
	private String childPlacementId;

	public AppLovinRewardedAdapter(Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig,
								   AdzConfig adzConfig, DAUVideoCoreListener callback) {
		super(ctx, jaltaVikConfig, adzConfig, callback);
	}

	@Override
	protected int getMediationType() {
		return 3;
	}

	@Override
	protected String getAdNetworkName() {
		return adNetWorkName;
	}

	@Override
	public boolean isLoaded() {
		if (rewardedAd != null && rewardedAd.isReady()) {
			log(" isLoad true : ");
			return true;
		}
		return false;
	}

	@Override
	public boolean isCanReportWFUserValueGroup() {
		return false;
	}

	@Override
	public boolean isCacheRequest() {
		return false;
	}


	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		// Detaching the listener first stops the released instance from delivering further events
		// to this adapter.
		if (rewardedAd != null) {
			rewardedAd.setListener(null);
			rewardedAd = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	@Override
	public boolean startRequestAd() {
		setNeedOnHiddenReLoad(true);
		if (extraReportParameter.size() > 0) {
			extraReportParameter.clear();
		}
		// Only the first comma-separated value is used, so "abc,def" gives pid "abc"; an empty
		// adIdVals yields one empty element, which the isEmpty check below rejects.
		String[] adIds = jaltaVikConfig.adIdVals.split(",");
		if (adIds.length < 1)
			return false;
		final String pid = adIds[0];
		log("广告开始 pid : " + pid);
		if (TextUtils.isEmpty(pid))
			return false;
		// ctx must be an Activity here and in every callback below, because it is cast without a
		// type check.
		if (ctx == null || ((Activity) ctx).isFinishing())
			return false;
		setCreativeId("");
		adNetWorkName = "";
		String sdkKey = "";

		if (!AppLovinSdkManager.getInstance().InitAtRequest()){
			return false;
		}

		AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
		// Returning true only means the request started; the result arrives later through loadAd's
		// listeners or notifyRequestAdFail.
		AppLovinSdkManager.getInstance().initSDK(ctx, sdkKey, new ApplovinInitHelper.InitCallback() {
			@Override
			public void onInitSucceed(Object object) {
				// If the Activity finished during init, nothing is loaded and no failure is
				// notified.
				if (ctx != null && !((Activity) ctx).isFinishing()) {
					log("onInitSucceed");
					loadAd(pid);
				}
			}

			@Override
			public void onInitFail(Object object) {
				notifyRequestAdFail("onInitFail");
			}
		});
		return true;
	}

	private void loadAd(String pid) {
		// A new MaxRewardedAd is made only when none exists or the unit id changed, and only a new
		// instance is registered with MaxAdsManager.
		if (rewardedAd == null || !pid.equals(mPid)) {
			rewardedAd = MaxRewardedAd.getInstance(pid , (Activity) ctx);
			MaxAdsManager.getInstance().addMaxAmazonVideo(ctx,adzConfig,rewardedAd);
		}
		mPid = pid;
		// Clearing the price keeps getSDKPrice from returning the previous ad's revenue while this
		// load is pending.
		ecpm = 0;
		// The creative id stored here is read later by startShowAd's reporting and by
		// reportMaxValue.
		rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
			@Override
			public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
				log("creativeId:" + creativeId);
				setCreativeId(creativeId);
			}
		});
		rewardedAd.setListener(new MaxRewardedAdListener() {
			@Override
			public void onAdLoaded(MaxAd ad) {
				log(" onAdLoaded");
				Handler handler = new Handler(Looper.getMainLooper());
				// Runs on the main thread after 200 ms and re-checks isTimeOut and the Activity,
				// so a load that arrives after a timeout or finish is dropped silently.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
							String netName = "";
							if (null != ad.getNetworkName()) {
								netName = ad.getNetworkName();
							}
							log(" Video Loaded name : " + netName + " pid " + ad.getNetworkPlacement());
							// childPlacementId is kept for startShowAd, which saves the bidding
							// price under it.
							childPlacementId = AdIdManager.getInstance().getMaxBiddingReportPid(netName, ad.getNetworkPlacement(), adzConfig, mPid);
							mVirIds = AdIdManager.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
							ecpm = ad.getRevenue();
							// isErrorMetaPrice runs first so it can replace ecpm; e.g. "Facebook"
							// with revenue 0.001 and config price 0.005 sets ecpm to 0.005 and
							// takes this branch, while the filled-value report still receives the
							// raw 0.001.
							if (isErrorMetaPrice(netName) || ecpm <= 0) {
								reportFilledValueEvent(netName, childPlacementId, ad.getRevenue());
								adNetWorkName = netName;
							}

							setWFPlatformId(netName);

							notifyWFRequestAdSuccessWithTimeOut();
						}
					}
				}, 200);
			}

			@Override
			public void onAdDisplayed(MaxAd ad) {
				log(" onAdDisplayed");
				notifyVideoStarted();
			}

			@Override
			public void onAdHidden(MaxAd ad) {
				log(" onAdHidden");
				notifyCloseVideoAd();
			}

			@Override
			public void onAdClicked(MaxAd ad) {
				log("  onAdClicked : ");
				notifyClickAd();

			}

			@Override
			public void onAdLoadFailed(String adUnitId, MaxError error) {
				log("onAdLoadFailed: " + error.getMessage());
				// Failures after a timeout or Activity finish are neither reported nor notified.
				if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
					reportRequestAd();
					notifyRequestAdFail(error.getMessage());
				}
			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error) {
				log("  onAdDisplayFailed : ");
				notifyShowAdError(error.getCode(), error.getMessage());
			}

			@Override
			public void onUserRewarded(MaxAd ad, MaxReward reward) {
				log(" onUserRewarded");
				// A reward notifies completion first, then the reward.
				notifyVideoCompleted();
				notifyVideoRewarded("");
			}

			@Override
			public void onRewardedVideoStarted(MaxAd ad) {
				log("onRewardedVideoStarted");
			}

			@Override
			public void onRewardedVideoCompleted(MaxAd ad) {
				log(" onRewardedVideoCompleted");
			}
		});

		rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
			@Override
			public void onAdRevenuePaid(final MaxAd ad) {
				log("onAdRevenuePaid ad " + ad);
				if (ad == null) {
					return;
				}
				// This local value shadows the field, so revenue events never change the price
				// returned by getSDKPrice.
				double ecpm = ad.getRevenue();
				log("onAdRevenuePaid  singleShowPrice：" + (ecpm));
				if (!isBidding()){
					saveUserValueGroupPrice(ecpm);
				}

				AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());

				String  networkName = ad.getNetworkName();
				// True for either AppLovin network name, which decides both the price reporter and
				// the creative id source in reportMaxValue.
				boolean isAppLovinExchange = TextUtils.equals(networkName,NETWORKNAME) || TextUtils.equals(networkName,NETWORKNAME_EXCHANGE);
				boolean canReportPrice = AdUtils.canReportPurchase(ad.getRevenue(),AdUtils.getAdzPlatByName(networkName) , adzConfig.priceFilterMap);
				final String  reportPid = ReportPidHelper.getReportPid(ad, adzConfig, isBidding());
				final RevenueData revenueData = new RevenueData(ad.getRevenue(), jaltaVikConfig.platId, adzConfig.adzCode, networkName, 0);
				revenueData.setPrecisionTypeStr(ad.getRevenuePrecision());
				// The price is scaled by one million before formatting; a revenue of 0.0025 passes
				// 2500.0 to the formatter.
				if (canReportPrice && ad.getRevenue() > 0) {
					String price = PriceFormatter.format(ecpm * 1000000);
					if (isAppLovinExchange){
						reportAdvPrice(price,1);
					}else {
						ReportManager.getInstance().reportPrice(reportPid,price,mPid);
					}
					reportUnionAdvPrice(price);
				}

				// Runs even when canReportPrice is false; the flag is passed on to the purchase
				// reporter.
				reportMaxValue(revenueData,isAppLovinExchange,reportPid,canReportPrice);
			}
		});
		// Listeners are attached before loading so that no load or revenue event is missed.
		rewardedAd.loadAd();
		setRotaRequestTime();
		reportUnionRequest();
	}

	@Override
	public void startShowAd() {
		log("startShowAd");
		if (ctx != null && !((Activity) ctx).isFinishing()) {

			// childPlacementId is null until a load has succeeded in this adapter.
			ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(),getLosePlat());
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Readiness is checked again on the UI thread; if the ad is not ready, nothing
					// is shown and no show error is notified.
					if (rewardedAd != null && rewardedAd.isReady()) {
						rewardedAd.showAd();
					}

				}
			});
		}
	}

	private void log(String msg) {
		LogUtil.LogDByDebug(jaltaVikConfig.platId + "------Max Video " + msg);
	}

	@Override
	public double getSDKPrice() {
		return ecpm;
	}

	/**
	 * Only a network named Facebook (any case) priced below the configured price counts, and as a
	 * side effect ecpm is raised to that configured price.
	 */
	private boolean isErrorMetaPrice(String networkName) {
		boolean isErr = false;
		if (ecpm < jaltaVikConfig.price && "Facebook".equalsIgnoreCase(networkName)) {
			isErr = true;
			ecpm = jaltaVikConfig.price;
		}
		return isErr;
	}

	private void reportMaxValue(final RevenueData revenueData,final boolean isAppLovinExchange,final String reportPid,final boolean canReportPrice) {
		// After 2000 ms the creativeId field is read at run time, so an id set by the review
		// listener during the delay is included.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				revenueData.setCreativeIdPrimary(creativeId);
				if (isAppLovinExchange){
					revenueData.setCreativeId(creativeId);
				}else {
					// For networks other than AppLovin, the creative id is looked up by report pid
					// instead, and this local shadows the field.
					String creativeId  = ReportManager.getInstance().getCreativeId(reportPid);
					revenueData.setCreativeId(creativeId);
				}

				RevenueReportManager.getInstance().reportMaxAppPurchase(revenueData,canReportPrice);
			}
		},2000);
	}

	@Override
	public HashMap<String, Object> getExtraReportParameter() {
		return extraReportParameter;
	}
	/**
	 * Only the two AppLovin names allow data reporting and trigger reportRequestAd; the exchange
	 * name also adds sub-platform parameters, and any other network turns reporting off.
	 */
	private void setWFPlatformId(String netName) {
		switch (netName){
			case NETWORKNAME:
				canReportData = true;
				reportRequestAd();
				break;
			case  NETWORKNAME_EXCHANGE:
				canReportData  = true;
				extraReportParameter.put("platformId",805);
				extraReportParameter.put("isSubPlat",3);
				extraReportParameter.put("pPlatId",jaltaVikConfig.platId);
				reportRequestAd();
				break;
			default:
				canReportData = false;
				break;
		}
	}
}
