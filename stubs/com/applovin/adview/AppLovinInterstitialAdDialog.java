// Stand-in for the AppLovin SDK's interstitial dialog: a show answers on the main looper
// displayed, a click when AppLovinSdk.clickOnShow, then hidden.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;

    public void setAdClickListener(AppLovinAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void showAndRender(AppLovinAd ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (displayListener != null) {
                displayListener.adDisplayed(ad);
            }
            if (AppLovinSdk.clickOnShow && clickListener != null) {
                clickListener.adClicked(ad);
            }
            // Hidden follows displayed at once here, while the SDK's dialog shows the ad and
            // answers hidden only when it is closed.
            if (displayListener != null) {
                displayListener.adHidden(ad);
            }
        });
    }
}
