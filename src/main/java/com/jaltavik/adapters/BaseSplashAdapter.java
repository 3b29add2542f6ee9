/*
 * Splash adapter base that fixes CoreAdapter's listener type to the splash listener and forwards
 * its constructor arguments, accepting the two configs in either order.
 */
package com.jaltavik.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.listenser.DAUSplashCoreListener;

import config.AdzConfig;

/**
 * Base of the splash adapters.
 */
public abstract class BaseSplashAdapter extends CoreAdapter<DAUSplashCoreListener> {
    public BaseSplashAdapter(ViewGroup rootView, Context ctx, AdzConfig adzConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUSplashCoreListener listener) {
        // CoreAdapter takes the context before the root view, and the distribution config before
        // the zone config.
        super(ctx, rootView, jaltaVikConfig, adzConfig, listener);
    }

    public BaseSplashAdapter(ViewGroup rootView, Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, AdzConfig adzConfig, DAUSplashCoreListener listener) {
        // This overload takes the configs swapped and delegates, so both orders reach CoreAdapter
        // by one path.
        this(rootView, ctx, adzConfig, jaltaVikConfig, listener);
    }
}
