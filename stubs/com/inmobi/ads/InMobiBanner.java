// Stand-in for the InMobi SDK's banner view: load answers loaded (or fails with the message a test
// put in nextError) on the main looper; a click on the view opens the landing page and closes it
// (displayed, then dismissed).
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends RelativeLayout {

    public enum AnimationType { ANIMATION_OFF }

    /** Knob for tests: the next load fails with this message. */
    public static String nextError;

    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdDisplayed(InMobiBanner.this);
                listener.onAdDismissed(InMobiBanner.this);
            }
        });
    }

    public void setEnableAutoRefresh(boolean enable) {
    }

    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        final String error = nextError;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onAdLoadFailed(InMobiBanner.this, new InMobiAdRequestStatus(error));
                } else {
                    listener.onAdLoadSucceeded(InMobiBanner.this);
                }
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }
}
