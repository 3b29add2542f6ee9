// Stand-in for the Five SDK's entry: initialize() marks the SDK ready.
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {
    private static boolean initialized;

    public static void initialize(Context context, FiveAdConfig config) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
