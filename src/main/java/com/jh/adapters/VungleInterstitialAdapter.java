/*
 * Loads and plays a Vungle placement as an interstitial for the AdBaseAdapter contract.
 * startRequestAd reads the app ID and placement ID from the configured value. Once the Vungle
 * manager reports initialisation, it loads the placement with a callback that turns the result
 * into request success or failure. startShowAd plays the placement with a callback that maps start
 * to a show, and both end and error to a close. The placement ID stored by the request is shared
 * by later calls and by the callbacks, which ignore events for any other placement.
 */
package com.jh.adapters;

import com.jaltavik.adapters.AdBaseAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jh.config.DAUJaltaVikDistribConfig;
import config.AdzConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.LogUtil;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

public class VungleInterstitialAdapter extends AdBaseAdapter {

    public final static int JALTAVIK_ID = 111;
    private static String TAG = JALTAVIK_ID + "------Vungle Interstitial ";
    /**
     * This is null until the first request with at least two fields, and isLoaded and startShowAd
     * pass it to the SDK unchanged.
     */
    private String placementId = null;

    public VungleInterstitialAdapter(Context ctx, AdzConfig adConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUInterstitialCoreListener adCoreListener) {
        super(ctx, adConfig, jaltaVikConfig, adCoreListener);
    }

    @Override
    public boolean startRequestAd() {
        // A value "A,P" gives app ID "A" and placement "P". A value of "A" or "A," gives one field
        // and returns false, and ",P" passes the split but fails the empty check.
        String[] vals = jaltaVikConfig.adIdVals.split(",");
        if (vals.length >= 2) {
            String appId = vals[0];
            placementId = vals[1];
            log("广告开始 appId：" + appId + " placementId:" + placementId);
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
                log("ID 填写异常");
                return false;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // Without initialisation the request returns false and posts itself again after 10000
            // ms. This repeats on each attempt until the manager reports initialisation, and no
            // failure is reported meanwhile.
            if(VungleManager.getInstance(appId).isInit()){
                Vungle.loadAd(placementId, new LoadAdCallback() {
                    @Override
                    public void onAdLoad(String id) {
                        // placementId is read when the callback runs, so a later request with a
                        // different placement changes which IDs are accepted.
                        if(placementId.equals(id)){
                            log("onAdLoad");
                            notifyRequestAdSuccess();
                        }
                    }

                    @Override
                    public void onError(String id, Throwable throwable) {
                        if(placementId.equals(id)){
                            log("onError:"+throwable.getLocalizedMessage());
                            notifyRequestAdFail(throwable.getLocalizedMessage());
                        }
                    }
                });
            }else{
                log("SDK 未初始化");
                // SDK not ready yet: retry the request later
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRequestAd();
                    }
                }, 10000);
                return false;
            }
            // A true result only means a load was started; the outcome arrives through the
            // callback.
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if(Vungle.canPlayAd(placementId)){
                Vungle.playAd(placementId, null, new PlayAdCallback() {
                    @Override
                    public void onAdStart(String id) {
                        if(placementId.equals(id)){
                            log("onAdStart");
                            notifyShowAd();
                        }
                    }

                    @Override
                    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                        if(placementId.equals(id)){
                            log("onAdEnd");
                            // The completed and CTA flags are not used, so every end counts as a
                            // close.
                            notifyCloseAd();
                        }
                    }

                    @Override
                    public void onError(String id, Throwable throwable) {
                        if(placementId.equals(id)){
                            log("onError");
                            notifyCloseAd();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return Vungle.canPlayAd(placementId);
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

}
