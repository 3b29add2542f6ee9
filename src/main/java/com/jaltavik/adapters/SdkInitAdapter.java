/*
 * Initialises the ad SDK through UnityInitManager for two platform ids and forwards privacy
 * updates once it is ready.
 */
package com.jaltavik.adapters;

import android.app.Application;

public class SdkInitAdapter extends AdsSdkBase {

    /**
     * getPLAT_IDS returns this same array.
     */
    public static final int[] PLAT_IDS = {
            642,
            244,
    };

    @Override
    public void initAdsSdk(Application application, String apiKey) {
        UnityInitManager.getInstance().initSDK(application,apiKey,null);
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void updatePrivacyStates() {
        // Privacy updates made before init completes are skipped.
        if(UnityInitManager.getInstance().isInit()){
            UnityInitManager.getInstance().updatePrivacyStates();
        }
    }
}
