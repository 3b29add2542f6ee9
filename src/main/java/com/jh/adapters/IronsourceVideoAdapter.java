/*
 * Loads and plays an IronSource demand-only rewarded video instance for the BaseAdsAdapter
 * contract. startRequestAd takes the app key and instance ID from the configured value, registers
 * the listener and starts a load. The SDK reports back through that listener, which turns each
 * event into the matching notify call. startShowAd plays the ad only when the SDK reports it
 * available, and isLoaded asks the SDK the same question. The instance ID stored by a request is
 * read by every later call, so a request has to come first.
 */
package com.jh.adapters;

import com.jaltavik.adapters.BaseAdsAdapter;
import com.jaltavik.adapters.IronSourceManager;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.LogUtil;

public class IronsourceVideoAdapter extends BaseAdsAdapter {
    public final static int JALTAVIK_ID = 647;
    private static String TAG = JALTAVIK_ID + "------Ironsource Video ";
    private String mInstanceID;
    private boolean init = false;
    public IronsourceVideoAdapter(Context ctx, AdzConfig dauVideoConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUVideoCoreListener adCoreListener) {
        super(ctx, dauVideoConfig, jaltaVikConfig, adCoreListener);
    }

    @Override
    public boolean startRequestAd() {
        // ironsouce的配置是这样的：[AppKey],[VideoAd.InstanceID]
        String[] vals = jaltaVikConfig.adIdVals.split(",");
        if (vals.length >= 2) {
            String appKey = vals[0];
            mInstanceID = vals[1];
            log("广告开始 pid : " + mInstanceID);
            if (!TextUtils.isEmpty(appKey)&&mInstanceID!=null) {
                // ctx is cast to Activity here and in the show and lifecycle calls, so it must be
                // an Activity. A finishing activity gets no request.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                try{
                    // When the manager does not report the SDK as initialised, nothing is loaded
                    // and the method falls through to return false without scheduling a retry.
                    if(IronSourceManager.getInstance((Activity)ctx,appKey).isInit()){
                        // The listener goes through the SDK's static setter before each load, so
                        // this adapter receives the load results.
                        IronSource.setISDemandOnlyRewardedVideoListener(listener);
                        IronSource.loadISDemandOnlyRewardedVideo(mInstanceID);
                        return true;
                    }
                } catch (Exception e){
                    log("SDK请求广告异常");
                    return false;
                }
            }else{
                log("SDK还未初始化");
            }
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()){
            // When no ad is ready or the activity is finishing, nothing is shown and nothing is
            // notified. A show that throws is reported as a close, as a show failure is.
            if (IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID)) {
                try{
                    IronSource.showISDemandOnlyRewardedVideo(mInstanceID);
                }catch (Exception e){
                    log("show error:"+e.toString());
                    notifyCloseVideoAd();
                }
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // Availability is read straight from the SDK for the current instance ID; the adapter
        // keeps no loaded flag.
        return IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID);
    }

    @Override
    public void onResume() {
        IronSource.onResume((Activity)ctx);
    }

    @Override
    public void onPause() {
        IronSource.onPause((Activity)ctx);
    }


    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }


    private void log(String msg) {
        LogUtil.LogDByDebug(TAG + msg);
    }

    /**
     * These callbacks never compare instanceId with mInstanceID, so each event is forwarded
     * whatever instance it names.
     */
    private ISDemandOnlyRewardedVideoListener listener = new ISDemandOnlyRewardedVideoListener() {
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            log("onRewardedVideoAdLoadSuccess:"+instanceId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            log("onRewardedVideoAdShowFailed:"+instanceId+" error:"+ironSourceError.getErrorMessage());
            // Only this exact error message leads to a retry, and in that case the failure is not
            // reported. startRequestAd runs again after 10000 ms on the looper of the thread that
            // created the Handler. Each such failure schedules another try.
            if("Call initSDK first".equals(ironSourceError.getErrorMessage())){
                // SDK not ready yet: retry the request later
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRequestAd();
                    }
                }, 10000);
            }else{
                notifyRequestAdFail(ironSourceError.getErrorMessage());
            }

        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            log("onRewardedVideoAdOpened:"+instanceId);
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            log("onRewardedVideoAdClosed:"+instanceId);
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            log("onRewardedVideoAdShowFailed：:"+instanceId+" error:"+ironSourceError.getErrorMessage());
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            log("onRewardedVideoAdRewarded:"+instanceId);
            // The reward always follows completion and passes an empty string.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            log("onRewardedVideoAdClicked:"+instanceId);
            notifyClickAd();
        }
    };

}
