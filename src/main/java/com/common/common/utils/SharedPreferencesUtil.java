/*
 * Lazily created singleton that reads and writes the private preferences file common_prefs,
 * fetching it from the running UserApp on every call. Writes use apply, so they update memory at
 * once and reach disk later. Because prefs() calls UserApp.curApp(), no method may run before
 * UserApp.onCreate has set the app.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserApp;

/**
 * The app's key-value store, one preferences file.
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "common_prefs";
    private static SharedPreferencesUtil instance;

    /**
     * Synchronized so that two threads calling it at once cannot each create an instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return UserApp.curApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
