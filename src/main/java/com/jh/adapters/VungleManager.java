/*
 * Singleton that passes the given app id to initSDK on every getInstance call. initPlatforSDK
 * hands FIRSTID to Vungle.init and maps its success and error callbacks onto the helper, keeping
 * the error text in initErrorMsg.
 */
package com.jh.adapters;

import android.content.Context;

import com.common.common.UserApp;
import com.jaltavik.adapters.ApplovinInitHelper;
import com.vungle.warren.Vungle;

/**
 * Vungle 初始化: getInstance(appId) starts the SDK with the first app id it is given.
 */
public class VungleManager extends ApplovinInitHelper {
    static VungleManager instance;

    private VungleManager() {
        TAG = "VungleManager ";
    }

    public static VungleManager getInstance(String appId) {
        if (instance == null) {
            synchronized (VungleManager.class) {
                if (instance == null) {
                    instance = new VungleManager();
                }
            }
        }
        // The context is always the application object from UserApp.curApp(), so callers supply
        // none. No callback is passed, so the result does not reach the caller here.
        instance.initSDK(UserApp.curApp(), appId, null);
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        Vungle.init(FIRSTID, context, new com.vungle.warren.InitCallback() {
            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onError(Throwable throwable) {
                // getMessage() may return null, and that value is stored and passed on as it is.
                initErrorMsg = throwable.getMessage();
                OnInitFaile(initErrorMsg);
            }
        });
    }
}
