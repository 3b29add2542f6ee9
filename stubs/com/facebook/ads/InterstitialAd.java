// Stand-in for Audience Network's InterstitialAd: a load answers on the main looper, loaded or the
// error set in nextError; show() answers displayed, impression, a click when clickNextShow is set,
// and dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public static String nextError;
    public static boolean clickNextShow;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Ignores both arguments, unlike the real ad, which loads for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String error = nextError;
        nextError = null;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onError(this, new AdError(error));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        final boolean click = clickNextShow;
        clickNextShow = false;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            // Here the dismissal follows the display at once; the real ad reports it when the user
            // closes it.
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            if (click) {
                listener.onAdClicked(this);
            }
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
