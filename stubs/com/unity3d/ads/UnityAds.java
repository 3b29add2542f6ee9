// Stand-in for the Unity Ads SDK entry point: initialize, load and show answer on the main looper
// through the listener given, filled unless a test set one of the fail knobs (used once each).
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY, INTERNAL_ERROR }

    public enum UnityAdsShowCompletionState { COMPLETED }

    /** Test knobs: the error message of the next init, load (also banner load) or show; null succeeds. */
    public static String failNextInit, failNextLoad, failNextShow;
    /** Test knob: the user clicks each shown ad. */
    public static boolean clickOnShow;
    /** The game id of the last initialize call. */
    public static String gameId;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();

    /** Uses up failNextLoad; shared with the banner stand-in. */
    public static String takeLoadError() {
        String error = failNextLoad;
        failNextLoad = null;
        return error;
    }

    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        UnityAds.gameId = gameId;
        String error = failNextInit;
        failNextInit = null;
        main.post(() -> {
            if (error == null) {
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR, error);
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        String error = takeLoadError();
        main.post(() -> {
            if (error == null) {
                loaded.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            } else {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, error);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        String error = failNextShow;
        failNextShow = null;
        main.post(() -> {
            if (!loaded.remove(placementId)) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement not ready");
            } else if (error != null) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.INTERNAL_ERROR, error);
            } else {
                listener.onUnityAdsShowStart(placementId);
                if (clickOnShow) {
                    listener.onUnityAdsShowClick(placementId);
                }
                listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
            }
        });
    }
}
