package com.common.common.utils;

import android.content.Context;

import com.common.common.UserApp;

public class CommonUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Whole days from one time to the other, in milliseconds.
     */
    public static int getIntervalDay(long from, long to) {
        return (int) ((to - from) / (24L * 60 * 60 * 1000));
    }

    /**
     * The store app that installed this app, or null when unknown.
     */
    public static String getChannelApp() {
        UserApp app = UserApp.curApp();
        return app.getPackageManager().getInstallerPackageName(app.getPackageName());
    }
}
