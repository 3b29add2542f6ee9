/*
 * Binds CoreAdapter to the interstitial listener type and always passes null as the root view. The
 * second constructor only reorders its arguments and delegates to the first.
 */
package com.jaltavik.adapters;

import android.content.Context;

import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

import config.AdzConfig;

/**
 * Base of the interstitial adapters.
 */
public abstract class AdBaseAdapter extends CoreAdapter<DAUInterstitialCoreListener> {
    public AdBaseAdapter(Context ctx, AdzConfig adzConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUInterstitialCoreListener listener) {
        super(ctx, null, jaltaVikConfig, adzConfig, listener);
    }

    public AdBaseAdapter(Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, DAUInterstitialCoreListener listener, AdzConfig adzConfig) {
        this(ctx, adzConfig, jaltaVikConfig, listener);
    }
}
