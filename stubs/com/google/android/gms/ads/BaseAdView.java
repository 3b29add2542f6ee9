// Stand-in for Google Mobile Ads' BaseAdView. loadAd answers on the main looper: loaded (filled
// by the adapter `adapterClassName`), or `nextError` when a test set it. Once loaded and attached
// to a window it reports an impression, then a paid event of `revenueMicros`. A tap reports a
// click and an open.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    public static LoadAdError nextError;
    public static String adapterClassName = "com.google.ads.mediation.admob.AdMobAdapter";
    public static long revenueMicros;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private String adUnitId;
    private ResponseInfo responseInfo;

    protected BaseAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClicked();
                adListener.onAdOpened();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        LoadAdError error = nextError;
        nextError = null;
        handler.post(() -> {
            if (adListener == null) {
                return;
            }
            if (error != null) {
                adListener.onAdFailedToLoad(error);
            } else {
                responseInfo = new ResponseInfo(adapterClassName, adUnitId + "-response");
                adListener.onAdLoaded();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(() -> {
            if (responseInfo == null) {
                return;
            }
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(new AdValue(1, revenueMicros));
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
        paidListener = null;
    }
}
