/*
 * Singleton whose init hands FIRSTID to the Five SDK as its app id.
 */
package com.jaltavik.adapters;

import android.content.Context;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;

/**
 * LINE (Five) SDK init with the app id of the first initSDK call.
 */
public class LineSdkManager extends ApplovinInitHelper {
    static LineSdkManager instance;

    private LineSdkManager() {
        TAG = "LineSdkManager ";
    }

    public static LineSdkManager getInstance() {
        if (instance == null) {
            synchronized (LineSdkManager.class) {
                if (instance == null) {
                    instance = new LineSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        FiveAd.initialize(context, new FiveAdConfig(FIRSTID));
        // Success is reported as soon as initialize returns, because no completion callback is
        // given; this path never reports failure.
        OnInitSuccess("");
    }
}
