// Stand-in for the Fyber Marketplace SDK's entry point: initialize answers success on the main looper.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveAdManager {

    public static void initialize(Context context, String appId, final OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFyberMarketplaceInitialized(OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY);
            }
        });
    }
}
