// Stand-in for the Five SDK's FiveAdCustomLayout, the banner view: loadAdAsync() answers on the
// main looper, loaded or the error set in nextError; once loaded, the view reports an impression
// when it is attached to a window and a click when it is clicked.
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    public static FiveAdErrorCode nextError;

    private FiveAdLoadListener loadListener;
    private FiveAdCustomLayoutEventListener eventListener;
    private boolean loaded;

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
        setOnClickListener(v -> {
            if (loaded && eventListener != null) {
                eventListener.onClick(this);
            }
        });
    }

    public void setLoadListener(FiveAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setEventListener(FiveAdCustomLayoutEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void loadAdAsync() {
        final FiveAdErrorCode error = nextError;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = error == null;
            if (loadListener == null) {
                return;
            }
            if (error != null) {
                loadListener.onFiveAdLoadError(this, error);
            } else {
                loadListener.onFiveAdLoad(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && eventListener != null) {
            eventListener.onImpression(this);
        }
    }
}
