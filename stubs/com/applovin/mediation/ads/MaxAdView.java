// Stand-in for AppLovin MAX's banner view: a load answers on the main looper (filled with a
// MaxAd from the knobs, or MaxAd.nextError); a filled banner in a window answers displayed and
// its paid revenue once; a click on the view answers clicked; while auto refresh is on (the
// default) it loads again 10 s after each answer.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private boolean autoRefresh = true;
    private MaxAd ad;
    private MaxAd displayedAd;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (listener != null && ad != null) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    /**
     * Extra parameters are dropped here, while MAX's view passes them on to its ad requests, for
     * example to turn on adaptive banners.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        final MaxError error = MaxAd.takeError();
        final MaxAd loaded = new MaxAd(adUnitId);
        main.postDelayed(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
            } else {
                ad = loaded;
                if (reviewListener != null) {
                    reviewListener.onCreativeIdGenerated("creative-" + adUnitId, loaded);
                }
                listener.onAdLoaded(loaded);
                if (isAttachedToWindow()) {
                    displayed();
                }
            }
            if (autoRefresh) {
                startAutoRefresh();
            }
        }, MaxAd.loadDelayMs);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        main.removeCallbacks(refresh);
        main.postDelayed(refresh, 10_000);
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        main.removeCallbacks(refresh);
    }

    public void destroy() {
        stopAutoRefresh();
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        displayed();
    }

    private void displayed() {
        if (listener == null || ad == null || ad == displayedAd) {
            return;
        }
        displayedAd = ad;
        // This stub answers onAdDisplayed for a banner, which MAX reserves for full-screen ads and
        // does not send for banners; the revenue callback follows once per loaded ad.
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
