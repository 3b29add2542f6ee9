// Stand-in for Google Mobile Ads' older MediaView: the (empty) frame of a native ad's media.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
