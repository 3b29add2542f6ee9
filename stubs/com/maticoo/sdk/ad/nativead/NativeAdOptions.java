// Stand-in for the Maticoo SDK's native ad options; the stand-in keeps only the load listener.
package com.maticoo.sdk.ad.nativead;

import com.maticoo.sdk.ad.utils.AdSize;

import java.util.List;

public class NativeAdOptions {
    final NativeAdListener listener;

    private NativeAdOptions(NativeAdListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private NativeAdListener listener;

        public Builder setRequestId(String requestId) {
            return this;
        }

        public Builder setAdSize(AdSize adSize) {
            return this;
        }

        public Builder setRequiredElements(List<String> elements) {
            return this;
        }

        public Builder setLoadListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(listener);
        }
    }
}
