// Stand-in for the Vungle SDK's entry point: init answers success, a load answers loaded (or the
// error a test put in nextError), a play of a loaded placement answers start, then end (completed,
// unless a test closes it early through playToEnd).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {

    /** Knob for tests: the next load fails with this error. */
    public static Throwable nextError;
    /** Knob for tests: false ends the next play before its end, as a user closing it does. */
    public static boolean playToEnd = true;

    private static final Set<String> loaded = new HashSet<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void init(String appId, Context context, final InitCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void loadAd(final String id, final LoadAdCallback callback) {
        final Throwable error = nextError;
        nextError = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(id, error);
                } else {
                    loaded.add(id);
                    callback.onAdLoad(id);
                }
            }
        });
    }

    public static boolean canPlayAd(String id) {
        return loaded.contains(id);
    }

    public static void playAd(final String id, AdConfig settings, final PlayAdCallback callback) {
        loaded.remove(id);
        final boolean completed = playToEnd;
        playToEnd = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(id);
                callback.onAdEnd(id, completed, false);
            }
        });
    }
}
