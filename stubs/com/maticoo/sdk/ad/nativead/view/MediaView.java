// Stand-in for the Maticoo SDK's media view of a native ad: an empty frame.
package com.maticoo.sdk.ad.nativead.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(String mediaContent) {
    }
}
