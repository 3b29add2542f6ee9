// Stand-in for the Maticoo SDK's rewarded video, kept per placement: a load answers on the main
// looper (filled, or MaticooAds.nextError), a show answers showed, started (clicked if
// MaticooAds.clickOnShow), completed, rewarded and closed, or show failed with MaticooAds.nextError.
package com.maticoo.sdk.ad.video;

import android.os.Handler;
import android.os.Looper;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RewardedVideoAd {
    private static final Map<String, RewardedVideoListener> listeners = new HashMap<>();
    private static final Set<String> ready = new HashSet<>();

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(String placementId) {
        loadAd(placementId, null);
    }

    public static void loadAd(String placementId, String requestId) {
        Error error = MaticooAds.takeError();
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoListener listener = listeners.get(placementId);
            if (listener == null) return;
            if (error != null) {
                listener.onRewardedVideoAdLoadFailed(placementId, error);
            } else {
                ready.add(placementId);
                listener.onRewardedVideoAdLoadSuccess(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void showAd(String placementId) {
        ready.remove(placementId);
        Error error = MaticooAds.takeError();
        // This stub plays no video and opens no screen. It only sends the listener events in a
        // fixed order on the main looper, unlike the real SDK, which shows a full-screen video ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardedVideoListener listener = listeners.get(placementId);
            if (listener == null) return;
            if (error != null) {
                listener.onRewardedVideoAdShowFailed(placementId, error);
                return;
            }
            listener.onRewardedVideoAdShowed(placementId);
            listener.onRewardedVideoAdStarted(placementId);
            if (MaticooAds.clickOnShow) listener.onRewardedVideoAdClicked(placementId);
            listener.onRewardedVideoAdCompleted(placementId);
            listener.onRewardedVideoAdRewarded(placementId);
            listener.onRewardedVideoAdClosed(placementId);
        });
    }

    public static void destroy(String placementId) {
        listeners.remove(placementId);
        ready.remove(placementId);
    }
}
