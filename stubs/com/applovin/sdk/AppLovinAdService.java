// Stand-in for the AppLovin SDK's ad service: a load answers on the main looper, received, or
// failed with AppLovinSdk.failNextLoad when set (then cleared).
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        final int error = AppLovinSdk.failNextLoad;
        AppLovinSdk.failNextLoad = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != 0) {
                listener.failedToReceiveAd(error);
            } else {
                listener.adReceived(new AppLovinAd());
            }
        });
    }
}
