package com.jaltavik.adapters;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Google Mobile Ads init. The jh adapters ask through getInstance(ctx, appId), which starts the
 * init with that app id (once) and answers with the one manager.
 */
public class AdmobSdkManager extends ApplovinInitHelper {
    static AdmobSdkManager instance;

    private AdmobSdkManager() {
        TAG = "AdmobSdkManager ";
    }

    public static AdmobSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdmobSdkManager.class) {
                if (instance == null) {
                    instance = new AdmobSdkManager();
                }
            }
        }
        return instance;
    }

    public static AdmobSdkManager getInstance(Context context, String appId) {
        getInstance().initSDK(context, appId, null);
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        MobileAds.initialize(context, status -> OnInitSuccess(""));
    }
}
