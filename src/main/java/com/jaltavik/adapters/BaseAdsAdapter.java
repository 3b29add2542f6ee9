/*
 * Binds CoreAdapter to the rewarded-video listener and adds helpers that forward start, completion
 * and reward to coreListener with this adapter as the source; closing goes through the inherited
 * notifyCloseAd. Three constructors take the same arguments in different orders, and all of them
 * reach the first, which passes a null root view. Two plain fields hold per-adapter state readable
 * through public getters: whether to reload after the video is hidden, and a saved price that
 * stays 0.0 until saveUserValueGroupPrice runs.
 */
package com.jaltavik.adapters;

import android.content.Context;

import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.listenser.DAUVideoCoreListener;

import config.AdzConfig;

/**
 * Base of the rewarded-video adapters.
 */
public abstract class BaseAdsAdapter extends CoreAdapter<DAUVideoCoreListener> {
    private boolean needOnHiddenReLoad;
    private double userValueGroupPrice;

    public BaseAdsAdapter(Context ctx, AdzConfig adzConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUVideoCoreListener listener) {
        super(ctx, null, jaltaVikConfig, adzConfig, listener);
    }

    public BaseAdsAdapter(Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, DAUVideoCoreListener listener, AdzConfig adzConfig) {
        this(ctx, adzConfig, jaltaVikConfig, listener);
    }

    public BaseAdsAdapter(Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, AdzConfig adzConfig, DAUVideoCoreListener listener) {
        this(ctx, adzConfig, jaltaVikConfig, listener);
    }

    protected void notifyVideoStarted() {
        coreListener.onVideoStarted(this);
    }

    protected void notifyVideoCompleted() {
        coreListener.onVideoCompleted(this);
    }

    protected void notifyVideoRewarded(String reward) {
        coreListener.onVideoRewarded(this, reward);
    }

    protected void notifyCloseVideoAd() {
        notifyCloseAd();
    }

    /** Whether the core should load again when the shown video is hidden. */
    protected void setNeedOnHiddenReLoad(boolean reload) {
        needOnHiddenReLoad = reload;
    }

    public boolean isNeedOnHiddenReLoad() {
        return needOnHiddenReLoad;
    }

    /** Keeps a waterfall fill's price for the user value group. */
    protected void saveUserValueGroupPrice(double price) {
        userValueGroupPrice = price;
    }

    public double getUserValueGroupPrice() {
        return userValueGroupPrice;
    }
}
