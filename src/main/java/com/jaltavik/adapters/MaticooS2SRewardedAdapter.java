/*
 * Runs Maticoo rewarded video through server-to-server bidding. preLoadBid builds a bid request
 * from the config and a fresh bidding token, or returns null and only starts the SDK when it is
 * not initialised. onBidResult stores the bid and its id, startRequestAd loads with that id, and
 * receiveBidResult forwards the win or loss URLs. One shared listener maps SDK events to the
 * notify calls.
 */
package com.jaltavik.adapters;

import com.jh.listenser.DAUVideoCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bidding.S2SBidRequest;
import bidding.S2SBidResult;

import com.jh.utils.LogUtil;
import com.maticoo.sdk.ad.video.RewardedVideoAd;
import com.maticoo.sdk.ad.video.RewardedVideoListener;
import com.maticoo.sdk.core.MaticooAds;

import java.util.Map;

public class MaticooS2SRewardedAdapter extends BaseAdsAdapter {
    public static final int JALTAVIK_S2S_ID = 256;
    private static final String TAG = "------ZMaticoo S2S Video ";
	private String requestId;
	private String placementId;
	private S2SBidResult resultBidder;

    /**
     * Never reset in this class, so one instance reports at most one show error.
     */
    private boolean isReportShowError = false;

    public MaticooS2SRewardedAdapter(Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, AdzConfig adzConfig, DAUVideoCoreListener callback) {
        super(ctx, jaltaVikConfig, adzConfig, callback);
    }

    @Override
	public void onBidResult(S2SBidResult resultBidder) {
		log(" onBidResult");
		this.resultBidder = resultBidder;
		// startRequestAd refuses to load until this bid id is set, so a bid result must arrive
		// first.
		requestId = resultBidder.getBidId();
		notifyBidPrice(resultBidder.getPrice());
	}

	@Override
	protected S2SBidRequest preLoadBid() {
		log(" preLoadBid:" + jaltaVikConfig.adIdVals);
		String[] idVals = jaltaVikConfig.adIdVals.split(",");
		// The config needs at least CONFIG_LENGTH comma-separated values, read at the indexes
		// AdsSdkInitAdapter defines.
		if (idVals.length < AdsSdkInitAdapter.CONFIG_LENGTH) {
			return null;
		}
		String appId = idVals[AdsSdkInitAdapter.CONFIG_APP_KEY];
		// While the SDK is uninitialised, a call only starts initialisation and returns no bid; a
		// later call can bid.
		if (!MaticooSdkManager.getInstance().isInit()) {
			MaticooSdkManager.getInstance().initSDK(ctx,appId, null);
			return null;
		}

		placementId = idVals[AdsSdkInitAdapter.CONFIG_PLACEMENT_ID];
		// The same timestamp goes into the token and the request.
		long timestamp = System.currentTimeMillis();
		String token = MaticooAds.getBiddingToken(placementId, timestamp);
		S2SBidRequest bidRequest = new S2SBidRequest()
				.setAppId(appId)
				.setPlacementId(placementId)
				.setPlatId("163")
				.setAdzTag(jaltaVikConfig.platId + "")
				.setToken(token)
				.setTimestamp(timestamp)
				.setzKey(adzConfig.adzCode)
				.setAdzType(adzConfig.adzType);
		// The floor is sent unless s2s_return_floor_price is exactly "0"; a missing value (null)
		// also enables it.
		boolean isSetFloorPrice = !TextUtils.equals(adzConfig.customParams.get("s2s_return_floor_price"),"0");
		if (isSetFloorPrice){
			bidRequest.setS2s_return_floor_price(isSetFloorPrice);
			bidRequest.setBidFloor(getConfigAdPrice());
			bidRequest.setBidFloorCur("USD");
		}
		return bidRequest;
	}

	@Override
	public void receiveBidResult(boolean isWinner, double price, String platId, Map<String, Object> extraMap) {
		super.receiveBidResult(isWinner, price, platId, extraMap);
		// Without a stored bid result, only the superclass handling runs.
		if (resultBidder == null) {
			return;
		}
		notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), price, platId);
	}

	private void loadVideo() {
		log("loadVideo ");
		RewardedVideoAd.setAdListener(placementId, mRewardedVideoListener);
		RewardedVideoAd.loadAd(placementId, requestId);
	}

	@Override
	public boolean isLoaded() {
		// placementId stays null until preLoadBid has built a bid request.
		return  RewardedVideoAd.isReady(placementId);
	}

	private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
		@Override
		public void onRewardedVideoAdLoadSuccess(String placementId) {
			log("onRewardedVideoAdLoadSuccess ");
			notifyRequestAdSuccess();
		}

		@Override
		public void onRewardedVideoAdLoadFailed(String placementId, final com.maticoo.sdk.ad.utils.error.Error error) {
			String adError = "";
			if (null != error) {
				adError = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
			}
			log("onRewardedVideoAdLoadFailed " + adError);
			notifyRequestAdFail(adError);
		}

		@Override
		public void onRewardedVideoAdShowed(String placementId) {

		}

		@Override
		public void onRewardedVideoAdShowFailed(String placementId, final com.maticoo.sdk.ad.utils.error.Error error) {
			log("onRewardedVideoAdShowFailed ");
            // Repeated show failures after the first are only logged.
            if (isReportShowError){
                return;
            }
            isReportShowError = true;
			notifyShowAdError(error != null ? error.getCode() : 0, error != null ? error.getMessage() : "");
		}

		@Override
		public void onRewardedVideoAdClicked(String placementId) {
			log("onRewardedVideoAdClicked ");
			notifyClickAd();
		}

		@Override
		public void onRewardedVideoAdStarted(String placementId) {
			log("onRewardedVideoAdStarted ");
			notifyVideoStarted();

		}

		@Override
		public void onRewardedVideoAdCompleted(String placementId) {

		}

		@Override
		public void onRewardedVideoAdRewarded(String placementId) {
			log("onRewardedVideoAdRewarded ");
			// Here the reward is notified before completion.
			notifyVideoRewarded("");
			notifyVideoCompleted();
		}

		@Override
		public void onRewardedVideoAdClosed(String placementId) {
			log("onRewardedVideoAdClosed ");
			notifyCloseVideoAd();
		}
	};

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		// Destroys the ad for the current placement and drops the listener reference.
		RewardedVideoAd.destroy(placementId);
		mRewardedVideoListener = null;
	}

    @Override
    public boolean startRequestAd() {
        // Without a bid id from onBidResult nothing is loaded, and false tells the caller the
        // request did not start.
        if (ctx == null || ((Activity) ctx).isFinishing() ||TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadVideo();
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the ad is not ready on the UI thread, nothing is shown and no error is
                // notified.
                if (isLoaded()) {
					RewardedVideoAd.showAd(placementId);
                }
            }
        });

    }

    private void log(String msg) {
        LogUtil.LogDByDebug( jaltaVikConfig.platId + TAG + msg);
    }
}
