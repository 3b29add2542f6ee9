package com.jaltavik.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.listenser.DAUBannerCoreListener;

import config.AdzConfig;

/**
 * Base of the banner adapters. Once a banner is shown it refreshes by itself, out of the core's
 * rotation (isOutAdsPlat), until the core stops the refresh.
 */
public abstract class BaseBannerAdapter extends CoreAdapter<DAUBannerCoreListener> {
    private boolean outAdsPlat;
    private boolean stopBannerAutoRefresh;
    private boolean autoRefreshShow;

    public BaseBannerAdapter(ViewGroup rootView, Context ctx, AdzConfig adzConfig, DAUJaltaVikDistribConfig jaltaVikConfig, DAUBannerCoreListener listener) {
        super(ctx, rootView, jaltaVikConfig, adzConfig, listener);
    }

    public BaseBannerAdapter(ViewGroup rootView, Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, DAUBannerCoreListener listener, AdzConfig adzConfig) {
        this(rootView, ctx, adzConfig, jaltaVikConfig, listener);
    }

    public BaseBannerAdapter(ViewGroup rootView, Context ctx, DAUJaltaVikDistribConfig jaltaVikConfig, AdzConfig adzConfig, DAUBannerCoreListener listener) {
        this(rootView, ctx, adzConfig, jaltaVikConfig, listener);
    }

    @Override
    protected void notifyShowAd() {
        outAdsPlat = true;
        super.notifyShowAd();
    }

    /** A refresh of the shown banner loaded. */
    protected void notifyAutoRefreshRequestAdSuccess() {
        coreListener.onReceiveAdSuccess(this);
    }

    protected boolean isOutAdsPlat() {
        return outAdsPlat;
    }

    /** Back in the core's rotation, as a fresh request. */
    protected void resetReuseBannerBaseParameter() {
        outAdsPlat = false;
        autoRefreshShow = false;
    }

    public void setStopBannerAutoRefresh(boolean stop) {
        stopBannerAutoRefresh = stop;
    }

    public boolean isStopBannerAutoRefresh() {
        return stopBannerAutoRefresh;
    }

    public void startAutoRefreshShow() {
        setStopBannerAutoRefresh(false);
    }

    public void stopAutoRefreshShow() {
        setStopBannerAutoRefresh(true);
    }

    /** Whether the coming show is that of a refresh. */
    protected void setAutoRefreshShow(boolean autoRefresh) {
        autoRefreshShow = autoRefresh;
    }

    public boolean isAutoRefreshShow() {
        return autoRefreshShow;
    }

    /** Reports the banner's price once both its show and its revenue have arrived. */
    public void reportJhAdvPrice() {
    }

    /** The banner root has no close button of its own here, so there is nothing to hide. */
    protected void hideCloseBtn() {
    }
}
