/*
 * Writes debug-level messages under the DAU-Ads tag; LogDByDebug logs on every call and checks no
 * setting.
 */
package com.jh.utils;

import android.util.Log;

/**
 * The ad layer's logger.
 */
public class LogUtil {
    public static final String TAG = "DAU-Ads";

    public static void LogDByDebug(String msg) {
        Log.d(TAG, msg);
    }
}
