// Stand-in for AppLovin MAX's native view binder: keeps the main view (the part ids are
// taken and not used).
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdViewBinder {
    final View mainView;

    private MaxNativeAdViewBinder(View mainView) {
        this.mainView = mainView;
    }

    public static class Builder {
        private final View mainView;

        public Builder(View mainView) {
            this.mainView = mainView;
        }

        /**
         * These id setters ignore their argument here, unlike the SDK's builder, which records
         * each part's id.
         */
        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setTitleTextViewId(int id) {
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(mainView);
        }
    }
}
