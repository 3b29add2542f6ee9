// Stand-in for the Maticoo SDK's native ad loader: a load answers on the main looper through the
// options' listener with a native ad of the placement, or with MaticooAds.nextError.
package com.maticoo.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.VideoOptions;
import com.maticoo.sdk.core.MaticooAds;

public class AdLoader {
    private final String placementId;
    private final NativeAdOptions options;

    private AdLoader(String placementId, NativeAdOptions options) {
        this.placementId = placementId;
        this.options = options;
    }

    public void loadAd() {
        // This stub makes no network request. The result comes only from MaticooAds.takeError,
        // unlike the real SDK, which fetches the native ad's content from its servers.
        Error error = MaticooAds.takeError();
        NativeAdListener listener = options.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(placementId, error);
            } else {
                listener.onAdLoadSuccess(placementId, new NativeAd(placementId, listener));
            }
        });
    }

    public static class Builder {
        private final String placementId;
        private NativeAdOptions options;

        public Builder(Context context, String placementId) {
            this.placementId = placementId;
        }

        public Builder setNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(placementId, options);
        }
    }
}
