package com.common.common;

import android.app.Application;

/**
 * The game's Application (named in the manifest); curApp() gives the running instance.
 */
public class UserApp extends Application {
    private static UserApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static UserApp curApp() {
        return app;
    }
}
