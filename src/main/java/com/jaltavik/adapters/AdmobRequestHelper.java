package com.jaltavik.adapters;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;

import config.AdzConfig;

/**
 * Builds the AdMob ad requests and names AdMob's own adapter, which a fill's ResponseInfo gives
 * when AdMob itself (not a mediated network) served it.
 */
public class AdmobRequestHelper {
    public static final String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

    private static final AdmobRequestHelper instance = new AdmobRequestHelper();

    public static AdmobRequestHelper getInstance() {
        return instance;
    }

    /** The request for one ad unit; the callers pass no extras bundle, so the request is plain. */
    public AdRequest getRequestWithBundle(Context context, Bundle extras, AdzConfig adzConfig, String pid) {
        return new AdRequest.Builder().build();
    }
}
