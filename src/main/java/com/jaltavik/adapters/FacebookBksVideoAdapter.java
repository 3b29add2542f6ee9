/*
 * Requests a Facebook rewarded video through server-to-server bidding and loads it with the
 * winning bid payload. preLoadBid builds the bid request and stores the placement id. onBidResult
 * keeps the returned payload and reports its price, and startRequestAd then loads the ad with that
 * payload, so the three run in that order. The listener maps SDK events to load, click,
 * completion, reward and close notifications.
 */
package com.jaltavik.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bidding.S2SBidRequest;
import bidding.S2SBidResult;
import config.AdzConfig;
import com.common.common.utils.PriceFormatter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.jh.utils.LogUtil;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.config.DAUJaltaVikDistribConfig;

public class FacebookBksVideoAdapter extends BaseAdsAdapter {
    private String mPid; //广告id
    private RewardedVideoAd mFacebookRewardedVideoAd;
    public static final int JALTAVIK_BKS_ID = 737;// 平台id
    private S2SBidResult resultBidder;
    /**
     * Empty until onBidResult stores a payload; startRequestAd sends whatever is held here.
     */
    private String bidPayLoad = "";

    public FacebookBksVideoAdapter(Context context, DAUJaltaVikDistribConfig jaltaVikConfig,
                                   DAUVideoCoreListener adCallback, AdzConfig adsettings) {
        super(context, jaltaVikConfig, adCallback, adsettings);
    }

    private void log(String msg) {
        String platId = jaltaVikConfig.platId + "";
        LogUtil.LogDByDebug(platId + "------Facebook BKS Video " + msg);
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd");
        // mPid is set only by preLoadBid, so this relies on a bid having been prepared first.
        mFacebookRewardedVideoAd = new RewardedVideoAd(ctx, mPid);
        log(" bidPayLoad:"+bidPayLoad);

        RewardedVideoAd.RewardedVideoLoadAdConfig config = mFacebookRewardedVideoAd.buildLoadAdConfig()
                .withAdListener(listener).withBid(bidPayLoad)
                .build();

        if(mFacebookRewardedVideoAd!=null) {
            mFacebookRewardedVideoAd.loadAd(config);
        }
        return true;
    }

    @Override
    public boolean isLoaded() {
        // An ad counts as loaded only while the SDK holds it and has not invalidated it.
        if(mFacebookRewardedVideoAd != null
                && mFacebookRewardedVideoAd.isAdLoaded()
                && !mFacebookRewardedVideoAd.isAdInvalidated()){
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFacebookRewardedVideoAd != null
                            && mFacebookRewardedVideoAd.isAdLoaded()) {
                        mFacebookRewardedVideoAd.show();
                        // Video start is reported right after show() is called, since
                        // onLoggingImpression only logs.
                        notifyVideoStarted();
                    }
                }
            });
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(mFacebookRewardedVideoAd!=null){
            mFacebookRewardedVideoAd.destroy();
        }
    }


    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    protected S2SBidRequest preLoadBid() {
        log(" preLoadBid");
        if(ctx == null){
            return null;
        }
        String adIdsStr[] = jaltaVikConfig.adIdVals.split(",");
        // At least two comma-separated ids are required, though only the first is read.
        if (adIdsStr.length < 2) {
            return null;
        }
        // If the SDK is not yet initialized, init is started and this round yields no bid; a later
        // call can bid once init completes.
        if(!FacebookSdkManager.getInstance().isInit()){
            log(" sdk no Init");
            FacebookSdkManager.getInstance().initSDK(ctx,"",null);
            return null;
        }
        mPid = adIdsStr[0];
        // The app id is the part of the placement id before the first underscore, e.g. "111_222"
        // gives "111"; an id with no underscore is used whole.
        String appid = mPid.split("_")[0];
        String token = FacebookSdkManager.getInstance().getFaceBookToken( ctx);
        // Without a bidder token no bid request is made.
        if ( TextUtils.isEmpty(token)) {
            return null;
        }

        String bidName = "facebook_"+jaltaVikConfig.platId;

        S2SBidRequest bidRequest = new S2SBidRequest()
                .setBidName(bidName)
                .setPlatId( PriceFormatter.format(jaltaVikConfig.platId))
                .setAppId(appid)
                .setPlacementId(mPid)
                .setToken(token)
                .setInstl(0)
                .setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
        // The floor price and waterfall name are sent only when the custom param is exactly "1"; a
        // missing key sends no floor.
        boolean returnFloorPrice = TextUtils.equals(adzConfig.customParams.get("bks_return_floor_price"),"1");
        if(returnFloorPrice) {
            bidRequest.setBks_return_floor_price(returnFloorPrice);
            bidRequest.setBidFloor(getConfigAdPrice());
            bidRequest.setWfName("Facebook_"+jaltaVikConfig.platId);
        }
        return bidRequest;
    }

    @Override
    public void onBidResult(S2SBidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }


    private RewardedVideoAdListener listener = new RewardedVideoAdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:"+adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
        }

        @Override
        public void onRewardedVideoCompleted() {
            log("onRewardedVideoCompleted");
            notifyVideoCompleted();
            // Completion also grants the reward, with an empty reward string.
            notifyVideoRewarded("");
        }

        @Override
        public void onRewardedVideoClosed() {
            log("onRewardedVideoClosed");
            // The close is reported one second later on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCloseVideoAd();
                }
            },1000);

        }
    };
}
