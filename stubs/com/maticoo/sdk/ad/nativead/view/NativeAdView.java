// Stand-in for the Maticoo SDK's native ad container view: a frame that holds its ad.
package com.maticoo.sdk.ad.nativead.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.maticoo.sdk.ad.nativead.NativeAd;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
