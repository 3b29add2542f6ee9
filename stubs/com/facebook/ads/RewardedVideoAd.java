// Stand-in for Audience Network's RewardedVideoAd: a load (with or without a bid payload) answers
// on the main looper, loaded or the error set in nextError; a loaded ad is invalidated an hour
// later; show() answers impression, a click when clickNextShow is set, completion and close.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RewardedVideoAd implements Ad {
    public static String nextError;
    public static boolean clickNextShow;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private long loadedAt = -1;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        loadAd();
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
                loadedAt = SystemClock.elapsedRealtime();
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loadedAt >= 0;
    }

    public boolean isAdInvalidated() {
        return isAdLoaded() && SystemClock.elapsedRealtime() - loadedAt >= 3600_000L;
    }

    public boolean show() {
        final boolean click = clickNextShow;
        clickNextShow = false;
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            listener.onLoggingImpression(this);
            if (click) {
                listener.onAdClicked(this);
            }
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loadedAt = -1;
    }

    /** The load settings: listener and bid payload; it is its own builder. */
    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig withBid(String bidPayload) {
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
