// Stand-in for what AppLovin MAX's full-screen ads (interstitial, rewarded, app open) share:
// a load answers on the main looper through the listener set at that time (filled with a
// MaxAd from the knobs, or MaxAd.nextError); a show answers displayed, the paid revenue,
// a click when MaxAd.clickOnShow, then hidden.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    final String adUnitId;
    final Handler main = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private MaxAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void loadAd() {
        final MaxError error = MaxAd.takeError();
        final MaxAd loaded = new MaxAd(adUnitId);
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                    return;
                }
                ad = loaded;
                if (reviewListener != null) {
                    reviewListener.onCreativeIdGenerated("creative-" + adUnitId, loaded);
                }
                listener.onAdLoaded(loaded);
            }
        }, MaxAd.loadDelayMs);
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final MaxAd shown = ad;
        ad = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || shown == null) {
                    return;
                }
                listener.onAdDisplayed(shown);
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(shown);
                }
                if (MaxAd.clickOnShow) {
                    listener.onAdClicked(shown);
                }
                onPlayed(shown);
                listener.onAdHidden(shown);
            }
        });
    }

    /** What a format answers between displayed and hidden (the reward for rewarded ads). */
    void onPlayed(MaxAd shown) {
    }
}
