// Stand-in for the AppLovin SDK: one instance, an initialization that answers on the main
// looper, and the ad service. Knobs: failNextLoad (the error code the next load of the
// ad service fails with; 0 fills) and clickOnShow (a show answers a click too).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    public static int failNextLoad;
    public static boolean clickOnShow;

    private static AppLovinSdk instance;
    private final AppLovinAdService adService = new AppLovinAdService();
    private String mediationProvider;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
