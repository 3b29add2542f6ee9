/*
 * Singleton whose getInstance both creates the manager and calls initSDK with the given id.
 * initPlatforSDK passes FIRSTID to InMobiSdk.init and maps a null error to success; any other
 * error goes to failure, with its message kept in initErrorMsg.
 */
package com.jh.adapters;

import android.content.Context;

import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.jaltavik.adapters.ApplovinInitHelper;

/**
 * InMobi 初始化: getInstance(ctx, appId) starts the SDK with the first account id it is given.
 */
public class InmobiAdManager extends ApplovinInitHelper {
    static InmobiAdManager instance;

    private InmobiAdManager() {
        TAG = "InmobiAdManager ";
    }

    public static InmobiAdManager getInstance(Context ctx, String appId) {
        if (instance == null) {
            synchronized (InmobiAdManager.class) {
                if (instance == null) {
                    instance = new InmobiAdManager();
                }
            }
        }
        // This runs on every getInstance call, not only the first, and passes no callback, so
        // callers learn nothing of the result here.
        instance.initSDK(ctx, appId, null);
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The null third argument is InMobi's consent object, so no consent data is sent at init.
        InMobiSdk.init(context, FIRSTID, null, new SdkInitializationListener() {
            @Override
            public void onInitializationComplete(Error error) {
                if (error == null) {
                    OnInitSuccess("");
                } else {
                    initErrorMsg = error.getMessage();
                    OnInitFaile(initErrorMsg);
                }
            }
        });
    }
}
