/*
 * Starts the Fyber Marketplace SDK through ApplovinInitHelper's once-only flow. init passes the
 * app id, with no callback, to initSDK, which keeps that id as FIRSTID and calls initPlatforSDK.
 * initPlatforSDK hands FIRSTID to InneractiveAdManager.initialize. It reports OnInitSuccess for
 * SUCCESSFULLY and OnInitFaile with the status name for any other status. Later ids are ignored
 * while init runs or after it succeeds; after a failure, the next init starts again with its own
 * id.
 */
package com.inneractive.api.ads.mediations;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;
import com.jaltavik.adapters.ApplovinInitHelper;

/**
 * Fyber (Inneractive) 初始化: init(ctx, appId) starts the SDK with the first app id it is given.
 */
public class InneractiveManager extends ApplovinInitHelper {
    static InneractiveManager instance;

    private InneractiveManager() {
        TAG = "InneractiveManager ";
    }

    public static InneractiveManager getInstance() {
        if (instance == null) {
            synchronized (InneractiveManager.class) {
                if (instance == null) {
                    instance = new InneractiveManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        initSDK(context, appId, null);
    }

    @Override
    public void initPlatforSDK(Context context) {
        InneractiveAdManager.initialize(context, FIRSTID, new OnFyberMarketplaceInitializedListener() {
            @Override
            public void onFyberMarketplaceInitialized(FyberInitStatus status) {
                if (status == FyberInitStatus.SUCCESSFULLY) {
                    OnInitSuccess("");
                } else {
                    initErrorMsg = status.name();
                    OnInitFaile(initErrorMsg);
                }
            }
        });
    }
}
