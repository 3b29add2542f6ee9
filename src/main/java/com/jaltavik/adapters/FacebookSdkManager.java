/*
 * Singleton that starts Facebook Audience Network through the shared init helper, turns the
 * helper's outcome into a boolean callback, and supplies the bidder token for server-to-server
 * bids. getInstance(ctx) stores the context that init later hands to initSDK, so it has to run
 * before init; init uses whichever context was stored last.
 */
package com.jaltavik.adapters;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

/**
 * Facebook Audience Network init, and the bidder token of its server-to-server bids. The jh
 * adapters call it as getInstance(ctx).init(InitCallBack).
 */
public class FacebookSdkManager extends ApplovinInitHelper {
    static FacebookSdkManager instance;
    private Context context;

    public interface InitCallBack {
        void initResult(boolean success);
    }

    private FacebookSdkManager() {
        TAG = "FacebookSdkManager ";
    }

    /**
     * Creates the single instance lazily; the second check inside the class lock stops two threads
     * that both saw null from each creating one.
     */
    public static FacebookSdkManager getInstance() {
        if (instance == null) {
            synchronized (FacebookSdkManager.class) {
                if (instance == null) {
                    instance = new FacebookSdkManager();
                }
            }
        }
        return instance;
    }

    public static FacebookSdkManager getInstance(Context context) {
        // Keeps the application context rather than the caller's, so the singleton holds no
        // activity; each call replaces the stored one.
        getInstance().context = context.getApplicationContext();
        return instance;
    }

    public void init(final InitCallBack callBack) {
        initSDK(context, "", new InitCallback() {
            @Override
            public void onInitSucceed(Object t) {
                callBack.initResult(true);
            }

            @Override
            public void onInitFail(Object t) {
                callBack.initResult(false);
            }
        });
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The SDK's init result is passed on with the SDK's own message, which goes to the
        // helper's success or failure path.
        AudienceNetworkAds.buildInitSettings(context).withInitListener(new AudienceNetworkAds.InitListener() {
            @Override
            public void onInitialized(AudienceNetworkAds.InitResult result) {
                if (result.isSuccess()) {
                    OnInitSuccess(result.getMessage());
                } else {
                    OnInitFaile(result.getMessage());
                }
            }
        }).initialize();
    }

    /**
     * The token is read from the SDK on each call and is not cached here.
     */
    public String getFaceBookToken(Context context) {
        return BidderTokenProvider.getBidderToken(context);
    }
}
