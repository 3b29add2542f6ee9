// Stand-in for Google Mobile Ads' older UnifiedNativeAd: a native ad whose headline is its ad
// unit id, with a fixed body, call to action, advertiser, a grey icon and no extras. It keeps
// the AdListener of its AdLoader for the clicks of its view.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;

public class UnifiedNativeAd extends NativeAd {
    private final String adUnitId;
    final AdListener adListener;

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return adUnitId;
    }

    public String getBody() {
        return "Body";
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.GRAY);
            }
        };
    }

    public Bundle getExtras() {
        return new Bundle();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
