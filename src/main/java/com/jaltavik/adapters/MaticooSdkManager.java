package com.jaltavik.adapters;

import android.content.Context;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import java.util.Arrays;
import java.util.List;

/**
 * Maticoo SDK 初始化
 */
public class MaticooSdkManager extends ApplovinInitHelper {
    static MaticooSdkManager instance;

    private MaticooSdkManager() {
        TAG = "MaticooSdkManager ";
    }

    public static MaticooSdkManager getInstance() {
        if (instance == null) {
            synchronized (MaticooSdkManager.class) {
                if (instance == null) {
                    instance = new MaticooSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The init adapter hands the whole "appKey,placementId" config; the app key comes first.
        String appKey = FIRSTID.split(",")[AdsSdkInitAdapter.CONFIG_APP_KEY];
        MaticooAds.init(context, appKey, new MaticooAds.InitCallback() {
            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onError(Error error) {
                initErrorMsg = error.getMessage();
                OnInitFaile(initErrorMsg);
            }
        });
    }

    /** The elements a native banner needs from a native ad: what BannerView2 lays out. */
    public List<String> getElementList() {
        return Arrays.asList("title", "body", "cta", "media");
    }
}
