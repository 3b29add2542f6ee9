// Stand-in for the InMobi SDK's entry point: init answers success (a null error) on the main looper.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InMobiSdk {

    public static void init(Context context, String accountId, JSONObject consent, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(null);
            }
        });
    }
}
