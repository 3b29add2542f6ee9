// Stand-in for the Maticoo SDK's interstitial, kept per placement: a load answers on the main
// looper (filled, or MaticooAds.nextError), a show answers displayed (clicked if
// MaticooAds.clickOnShow) and closed, or display failed with MaticooAds.nextError.
package com.maticoo.sdk.ad.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InterstitialAd {
    private static final Map<String, InterstitialAdListener> listeners = new HashMap<>();
    private static final Set<String> ready = new HashSet<>();

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(String placementId) {
        loadAd(placementId, null);
    }

    public static void loadAd(String placementId, String requestId) {
        // This stub makes no network request. The outcome is fixed when loadAd is called, from
        // MaticooAds.takeError, unlike the real SDK, which fetches an ad from its servers.
        Error error = MaticooAds.takeError();
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener listener = listeners.get(placementId);
            if (listener == null) return;
            if (error != null) {
                listener.onAdLoadFailed(placementId, error);
            } else {
                ready.add(placementId);
                listener.onAdLoadSuccess(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void showAd(String placementId) {
        ready.remove(placementId);
        Error error = MaticooAds.takeError();
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener listener = listeners.get(placementId);
            if (listener == null) return;
            if (error != null) {
                listener.onAdDisplayFailed(placementId, error);
                return;
            }
            listener.onAdDisplayed(placementId);
            if (MaticooAds.clickOnShow) listener.onAdClicked(placementId);
            listener.onAdClosed(placementId);
        });
    }

    public static void destroy(String placementId) {
        listeners.remove(placementId);
        ready.remove(placementId);
    }
}
