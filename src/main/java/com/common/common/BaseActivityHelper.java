package com.common.common;

import android.content.Context;

/**
 * Online parameters as the app keeps them on the device (the server that fills them is not part
 * of this project).
 */
public class BaseActivityHelper {
    public static final String ONLINE_PARAMS_FILE = "online_config_params";

    public static String getOnlineConfigParams(String key) {
        return UserApp.curApp().getSharedPreferences(ONLINE_PARAMS_FILE, Context.MODE_PRIVATE).getString(key, "");
    }
}
