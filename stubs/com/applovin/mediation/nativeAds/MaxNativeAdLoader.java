// Stand-in for AppLovin MAX's native ad loader: a load answers on the main looper (a MaxAd
// from the knobs with no view, or MaxAd.nextError); render binds the ad to a view, and a click
// on that view answers clicked.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdReviewListener reviewListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void loadAd() {
        final MaxError error = MaxAd.takeError();
        final MaxAd loaded = new MaxAd(adUnitId);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onNativeAdLoadFailed(adUnitId, error);
                return;
            }
            if (reviewListener != null) {
                reviewListener.onCreativeIdGenerated("creative-" + adUnitId, loaded);
            }
            listener.onNativeAdLoaded(null, loaded);
        }, MaxAd.loadDelayMs);
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
        });
        return true;
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
    }
}
