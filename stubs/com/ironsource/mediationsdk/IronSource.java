// Stand-in for the ironSource / LevelPlay SDK's static entry point: init (LevelPlay mediation or
// demand-only), LevelPlay manual-load rewarded video, demand-only rewarded video and impression
// listeners. A load answers on the main looper through the listener set last: ready with an ad of
// the knobs' network, ad unit, instance and revenue, unless nextError is set (then it fails with
// it, once). A show answers opened, the impression (LevelPlay), clicked when clickOnShow, rewarded
// and closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IronSource {
    public static String network = "ironsource";
    public static String adUnitId = "";
    public static String instanceId = "";
    public static double revenue = 0.01;
    public static IronSourceError nextError;
    public static boolean clickOnShow;

    private static LevelPlayRewardedVideoManualListener rvListener;
    private static ISDemandOnlyRewardedVideoListener demandListener;
    private static final List<ImpressionDataListener> impressionListeners = new ArrayList<>();
    private static boolean rvAvailable;
    private static final Set<String> demandAvailable = new HashSet<>();

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static IronSourceError takeError() {
        IronSourceError error = nextError;
        nextError = null;
        return error;
    }

    public static void init(Context context, String appKey, InitializationListener listener) {
        post(listener::onInitializationComplete);
    }

    /**
     * Empty here, where the ironSource SDK starts its demand-only mode; demand-only loads in this
     * stub work without it.
     */
    public static void initISDemandOnly(Context context, String appKey) {
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rvListener = listener;
    }

    public static void loadRewardedVideo() {
        IronSourceError error = takeError();
        AdInfo adInfo = new AdInfo(network, adUnitId, instanceId, revenue);
        post(() -> {
            rvAvailable = error == null;
            if (rvListener == null) return;
            if (error == null) rvListener.onAdReady(adInfo);
            else rvListener.onAdLoadFailed(error);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return rvAvailable;
    }

    /**
     * Never calls onAdShowFailed and shows even with no ad loaded, unlike the ironSource SDK,
     * which reports a failed show in that case.
     */
    public static void showRewardedVideo() {
        rvAvailable = false;
        AdInfo adInfo = new AdInfo(network, adUnitId, instanceId, revenue);
        ImpressionData impression = new ImpressionData(network, adUnitId, revenue);
        post(() -> {
            LevelPlayRewardedVideoManualListener l = rvListener;
            l.onAdOpened(adInfo);
            for (ImpressionDataListener il : new ArrayList<>(impressionListeners)) il.onImpressionSuccess(impression);
            // Passes a null Placement to the click and reward events, where the ironSource SDK
            // passes the placement with its reward name and amount.
            if (clickOnShow) l.onAdClicked(null, adInfo);
            l.onAdRewarded(null, adInfo);
            l.onAdClosed(adInfo);
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        demandListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(String instanceId) {
        IronSourceError error = takeError();
        post(() -> {
            if (error == null) {
                demandAvailable.add(instanceId);
                demandListener.onRewardedVideoAdLoadSuccess(instanceId);
            } else {
                demandListener.onRewardedVideoAdLoadFailed(instanceId, error);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return demandAvailable.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        demandAvailable.remove(instanceId);
        post(() -> {
            ISDemandOnlyRewardedVideoListener l = demandListener;
            l.onRewardedVideoAdOpened(instanceId);
            if (clickOnShow) l.onRewardedVideoAdClicked(instanceId);
            l.onRewardedVideoAdRewarded(instanceId);
            l.onRewardedVideoAdClosed(instanceId);
        });
    }

    /**
     * Empty here; the ironSource SDK uses these calls to follow the activity lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
