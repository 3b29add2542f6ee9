/*
 * Singleton that starts Mintegral from the comma-separated id in FIRSTID. It sends the SDK's init
 * result to the helper's success or failure path and keeps the failure text in initErrorMsg.
 */
package com.jaltavik.adapters;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

/**
 * Mintegral init. The id is the adapters' "appId,appKey,unitId".
 */
public class MintegralSdkManager extends ApplovinInitHelper {
    static MintegralSdkManager instance;

    private MintegralSdkManager() {
        TAG = "MintegralSdkManager ";
    }

    public static MintegralSdkManager getInstance() {
        if (instance == null) {
            synchronized (MintegralSdkManager.class) {
                if (instance == null) {
                    instance = new MintegralSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // For "a,b,c" the parts are {a,b,c}; init uses a as the app id and b as the app key, and c
        // is ignored. A string with fewer than two parts throws ArrayIndexOutOfBoundsException.
        String[] ids = FIRSTID.split(",");
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        sdk.init(sdk.getMBConfigurationMap(ids[0], ids[1]), context, new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFail(String errorMsg) {
                initErrorMsg = errorMsg;
                OnInitFaile(errorMsg);
            }
        });
    }
}
