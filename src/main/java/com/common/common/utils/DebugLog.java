/*
 * Static helpers that write debug-priority Android log lines, either under the fixed tag
 * COM-DebugLog or under a tag the caller passes.
 */
package com.common.common.utils;

import android.util.Log;

/**
 * The common library's logger.
 */
public class DebugLog {
    public static final String TAG = "COM-DebugLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }
}
