// Stand-in for the Maticoo SDK's native ad of a placement: its texts name the network and the
// placement; once registered, it answers displayed when its view is attached to a window, and
// clicked when one of its click views is clicked, until it is destroyed.
package com.maticoo.sdk.ad.nativead;

import android.view.View;

import com.maticoo.sdk.ad.nativead.view.MediaView;

import java.util.List;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;

    NativeAd(String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public String getHeadline() {
        return "Maticoo";
    }

    public String getBody() {
        return placementId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getMediaContent() {
        return placementId;
    }

    public void registerViewForInteraction(View container, MediaView mediaView, List<View> clickViews) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdDisplayed(placementId);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked(placementId);
            });
        }
    }

    public void destroy() {
        listener = null;
    }
}
