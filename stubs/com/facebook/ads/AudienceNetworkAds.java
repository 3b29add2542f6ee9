// Stand-in for Audience Network's SDK entry: initialize() answers its InitListener on the main
// looper with a success.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    /**
     * The success and message are fixed in this stub; the real result reports how initialization
     * actually went.
     */
    public static class InitResult {
        public boolean isSuccess() {
            return true;
        }

        public String getMessage() {
            return "initialized";
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onInitialized(new InitResult());
                }
            });
        }
    }
}
