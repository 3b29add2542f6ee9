/*
 * Runs a server-to-server bidding interstitial through the Maticoo SDK. preLoadBid builds an
 * S2SBidRequest carrying a bidding token, or returns null while the SDK is still initialising.
 * onBidResult then stores the result and uses its bid id as requestId. startRequestAd loads the ad
 * with that id, so it declines until a bid result exists. receiveBidResult passes on win and loss
 * URLs, and startShowAd shows the ad on the UI thread; placementId, set only in preLoadBid, keys
 * every SDK call.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.maticoo.sdk.ad.interstitial.InterstitialAd;
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener;
import com.maticoo.sdk.core.MaticooAds;

import java.util.Map;

import config.AdzConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;
import bidding.S2SBidRequest;
import bidding.S2SBidResult;

public class MaticooS2SInterstitial extends AdBaseAdapter {
    //平台ID
    public static final int JALTAVIK_S2S_ID = 256;

    /**
     * Null until onBidResult; while it is null, receiveBidResult sends no winner notice.
     */
    private S2SBidResult resultBidder;
    private String requestId;
    private String placementId;
    /**
     * Once set, later display failures are only logged; this class never resets it.
     */
    private boolean isReportShowError = false;

    private static final String TAG = "------ZMaticoo S2S Interstitial ";

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Drops the SDK's ad for this placement and the adapter's reference to its listener.
        InterstitialAd.destroy(placementId);
        mInterstitialAdListener = null;
    }

    @Override
    protected S2SBidRequest preLoadBid() {
        log(" preLoadBid:" + jaltaVikConfig.adIdVals);
        String[] adIdVals = jaltaVikConfig.adIdVals.split(",");
        // Fields are read at positions given by AdsSdkInitAdapter constants, so a shorter config
        // yields no bid.
        if (adIdVals.length < AdsSdkInitAdapter.CONFIG_LENGTH) {
            return null;
        }
        // The first call before init starts SDK init and bids nothing; a later call bids once init
        // has finished.
        if(!MaticooSdkManager.getInstance().isInit()){
            MaticooSdkManager.getInstance().initSDK(ctx, adIdVals[AdsSdkInitAdapter.CONFIG_APP_KEY], null);
            return null;
        }
        placementId = adIdVals[AdsSdkInitAdapter.CONFIG_PLACEMENT_ID];
        // The same timestamp signs the token and goes into the request.
        long timestamp = System.currentTimeMillis();
        String token = MaticooAds.getBiddingToken(placementId, timestamp);
        S2SBidRequest request = new S2SBidRequest()
                .setAppId(adIdVals[AdsSdkInitAdapter.CONFIG_APP_KEY])
                .setPlacementId(placementId)
                .setPlatId("163")
                .setAdzTag(jaltaVikConfig.platId+"")
                .setToken(token)
                .setTimestamp(timestamp)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        String s2s_return_floor_price = adzConfig.customParams.get("s2s_return_floor_price");
        // The floor is sent unless the custom param is exactly "0". A missing key gives null,
        // which does not equal "0", so the floor from getConfigAdPrice() is sent in USD.
        boolean returnFloorPrice = !TextUtils.equals(s2s_return_floor_price, "0");
        if(returnFloorPrice) {
            request.setS2s_return_floor_price(returnFloorPrice);
            request.setBidFloor(getConfigAdPrice());
            request.setBidFloorCur("USD");
        }
        return request;
    }

    @Override
    public void onBidResult(S2SBidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        // This bid id becomes the request id that loadInter passes to loadAd.
        this.requestId = bidResult.getBidId();
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isWin, double losePrice, String losePlatId, Map<String, Object> extra) {
        // The parent handles the result first; the winner notice with the bid's win and loss URLs
        // follows only when a bid result is held.
        super.receiveBidResult(isWin, losePrice,losePlatId, extra);
        if(resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(),resultBidder.getLurl(),losePrice,losePlatId);
    }

    @Override
    public boolean isLoaded() {
        return InterstitialAd.isReady(placementId);
    }
    
    private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener(){
        @Override
        public void onAdLoadSuccess(String placementId) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }
        @Override
        public void onAdLoadFailed(String placementId, com.maticoo.sdk.ad.utils.error.Error error) {
            // A null error yields an empty message rather than a failure.
            String errorMessg = "";
            if (error != null) {
                errorMessg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + errorMessg);
            notifyRequestAdFail(errorMessg);

        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String placementId, com.maticoo.sdk.ad.utils.error.Error error) {
            String errorMessg = "";
            if (error != null) {
                errorMessg = "errcode: " + error.getCode() + " errMsg: " + error.getMessage();
            }
            log("onAdDisplayFailed " + errorMessg);
            // Only the first display failure is reported, and it is paired with a close so the
            // caller's show flow ends.
            if(isReportShowError){
                return;
            }
            isReportShowError = true;
            notifyShowAdError(0,errorMessg);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdClosed(String placementId) {
            log("onAdClosed ");
            notifyCloseAd();
        }
    };

    public MaticooS2SInterstitial(Context context, DAUJaltaVikDistribConfig jaltaVikConfig, DAUInterstitialCoreListener adCallback, AdzConfig adConfig) {
        super(context, jaltaVikConfig, adCallback, adConfig);
    }

    private void loadInter(){
        InterstitialAd.setAdListener(placementId, mInterstitialAdListener);
        InterstitialAd.loadAd(placementId, requestId);
    }
    
    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // No bid result means no request id, so nothing can be loaded.
        if (TextUtils.isEmpty(requestId)) {
            return false;
        }
        log("startRequestAd ");
        loadInter();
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
                // Readiness is checked again on the UI thread; if the ad is not ready, nothing is
                // shown and nothing is notified.
                if (isLoaded()) {
                    InterstitialAd.showAd(placementId );
                }
            }
        });
    }

    /** log */
    private void log(String msg) {
        LogUtil.LogDByDebug(jaltaVikConfig.platId + TAG + msg);
    }
}
