package com.jaltavik.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * Initialises the AppLovin SDK (for MAX and for the AppLovin SDK's own ads) once, and answers the
 * callbacks that waited for it.
 */
public class AppLovinSdkManager extends ApplovinInitHelper {
    private static AppLovinSdkManager instance;

    private AppLovinSdkManager() {
        TAG = "AppLovinSdkManager ";
    }

    public static synchronized AppLovinSdkManager getInstance() {
        if (instance == null) {
            instance = new AppLovinSdkManager();
        }
        return instance;
    }

    /** The jh adapters' form: the manager, with the SDK's init started if it was not yet. */
    public static AppLovinSdkManager getInstance(Context context) {
        AppLovinSdkManager manager = getInstance();
        manager.initSDK(context, "", null);
        return manager;
    }

    /** Whether a request may start the SDK's init itself; it always may here. */
    public boolean InitAtRequest() {
        return true;
    }

    public AppLovinSdk getApplovinSdk(Context context) {
        return AppLovinSdk.getInstance(context);
    }

    @Override
    public void initPlatforSDK(Context context) {
        getApplovinSdk(context).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                OnInitSuccess("");
            }
        });
    }
}
