/*
 * Declares platform ids 256 to 259 as this adapter's set and initializes the Maticoo SDK with the
 * given application and config string, passing no callback.
 */
package com.jaltavik.adapters;

import android.app.Application;

public class AdsSdkInitAdapter extends AdsSdkBase {
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application context, String config) {
        MaticooSdkManager.getInstance().initSDK(context,config,null);
    }

    public static final int CONFIG_APP_KEY = 0;
    public static final int CONFIG_PLACEMENT_ID= 1;
    public static final int CONFIG_LENGTH = 2;

    public static final int[] PLAT_IDS = {256, 257, 258, 259};
}
