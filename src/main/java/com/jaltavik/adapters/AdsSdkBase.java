package com.jaltavik.adapters;

import android.app.Application;

/**
 * An SDK initializer the mediation core runs at start for the platform ids it lists.
 */
public abstract class AdsSdkBase {
    public abstract void initAdsSdk(Application application, String config);

    public abstract int[] getPLAT_IDS();

    public void updatePrivacyStates() {
    }
}
