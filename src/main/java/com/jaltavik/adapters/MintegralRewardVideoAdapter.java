/*
 * Loads and shows a Mintegral rewarded video for one ad slot. startRequestAd reads the unit id
 * from the third comma-separated entry and waits for SDK init, which gets the full id string.
 * loadVideo then reuses or rebuilds the handler on the UI thread and either reports a ready cache
 * or starts a load. videoListener turns SDK events into notifications, and onFinishClearCache
 * drops the handler so the next load builds a new one.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import config.AdzConfig;
import com.jh.utils.LogUtil;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;

public class MintegralRewardVideoAdapter extends BaseAdsAdapter {
	private String mPid;
	public static final int JALTAVIK_ID = 661;// 平台id
	private MBRewardVideoHandler mMTGRewardVideoHandler = null;
	/**
	 * Static and rewritten with the current platId on every log call, so all instances share it.
	 */
	private static String TAG = "" + JALTAVIK_ID + "------Mintegral Video ";

	public MintegralRewardVideoAdapter(Context context,
			DAUJaltaVikDistribConfig jaltaVikConfig, DAUVideoCoreListener adCallback, AdzConfig adsettings) {
		super(context, jaltaVikConfig, adCallback, adsettings);
	}

	private void log(String msg) {
		TAG = jaltaVikConfig.platId + "------Mintegral Video ";
		LogUtil.LogDByDebug(TAG + msg);
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		String adIdsStr[] = jaltaVikConfig.adIdVals.split(",");
		// Fewer than three entries fail the request at once.
		if (adIdsStr.length < 3) {
			return false;
		}
		String unitid = adIdsStr[2];
		log(" unitid: " + unitid);
		if (!TextUtils.isEmpty(unitid)
				&& ctx != null
				&& !((Activity) ctx).isFinishing()) {
			MintegralSdkManager.getInstance().initSDK(ctx,jaltaVikConfig.adIdVals,new ApplovinInitHelper.InitCallback() {
				@Override
				public void onInitSucceed(Object o) {

					loadVideo(unitid);
				}

				@Override
				public void onInitFail(Object o) {
					notifyRequestAdFail("onInitFail");
				}
			});
			return true;
		}
		return false;
	}

	private void loadVideo(String unitid){
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The handler is rebuilt only when none exists or the unit id differs from the
				// last one; otherwise the existing handler and its cached ad are reused.
				if (mMTGRewardVideoHandler == null) {
					mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "",
							unitid);
					mMTGRewardVideoHandler
							.setRewardVideoListener(videoListener);
				} else {
					if(!unitid.equals(mPid)){
						mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "",
								unitid);
						mMTGRewardVideoHandler
								.setRewardVideoListener(videoListener);
					}
				}
				mPid = unitid;
				// An ad already cached for this unit is reported as loaded without a new request,
				// with the request id used as the creative id.
				if (mMTGRewardVideoHandler.isReady()) {
					log("广告已经缓存，可以直接播放");
					String requestId = mMTGRewardVideoHandler
							.getRequestId();
					String id = mMTGRewardVideoHandler
							.getCreativeIdWithUnitId();
					log("creativeId:" + requestId);
					log(" creativeIdWithUnitId:" + id);

					setCreativeId(requestId);

					notifyRequestAdSuccess();
				} else {
					log("广告已经没有缓存，重新load");
					mMTGRewardVideoHandler.load();
				}
			}
		});
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}

	@Override
	public boolean isLoaded() {
		return mMTGRewardVideoHandler != null
				&& mMTGRewardVideoHandler.isReady();
	}

	@Override
	public void onFinishClearCache() {
		log(" onFinishClearCache");
		if (mMTGRewardVideoHandler != null) {
			mMTGRewardVideoHandler.setRewardVideoListener(null);
			// With the handler null, isLoaded returns false and the next loadVideo builds a new
			// handler.
			mMTGRewardVideoHandler = null;
		}
	}

	@Override
	public void startShowAd() {
		log(" startShowAd");
		if (ctx != null && !((Activity) ctx).isFinishing()) {
			((Activity) ctx).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mMTGRewardVideoHandler != null
							&& mMTGRewardVideoHandler.isReady()) {
						mMTGRewardVideoHandler.show();
					}
				}
			});
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	RewardVideoListener videoListener = new RewardVideoListener() {

		@Override
		public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
			log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
			// A success callback without a ready handler is reported as a failure.
			if (mMTGRewardVideoHandler != null
					&& mMTGRewardVideoHandler.isReady()) {
				String requestId = mMTGRewardVideoHandler
						.getRequestId();
				String id = mMTGRewardVideoHandler
						.getCreativeIdWithUnitId();
				log("creativeId:" + requestId);
				log(" creativeIdWithUnitId:" + id);

				setCreativeId(requestId);

				notifyRequestAdSuccess();
			} else {
				notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
			}
		}

		@Override
		public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
			log("onVideoLoadFail errorMsg = " + errorMsg);
			notifyRequestAdFail("errorMsg = " + errorMsg);
		}

		@Override
		public void onAdShow(MBridgeIds mBridgeIds) {
			log("onAdShow");
			notifyVideoStarted();
		}

		@Override
		public void onAdClose(MBridgeIds mBridgeIds,
				RewardInfo rewardInfo) {
			log("onAdClose");
			notifyCloseVideoAd();
		}

		@Override
		public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
			log("onShowFail");
			// Show failures report error code 0 and also a close, so the caller sees the video
			// end.
			notifyShowAdError(0, errorMsg);
			notifyCloseVideoAd();
		}

		@Override
		public void onVideoAdClicked(MBridgeIds mBridgeIds) {
			log("onVideoAdClicked");
			notifyClickAd();
		}

		@Override
		public void onVideoComplete(MBridgeIds mBridgeIds) {
			log("onVideoComplete");
			// Completion also grants the reward, with an empty reward string.
			notifyVideoCompleted();
			notifyVideoRewarded("");
		}

		@Override
		public void onEndcardShow(MBridgeIds mBridgeIds) {
			log("onEndcardShow");
		}
	};

}
