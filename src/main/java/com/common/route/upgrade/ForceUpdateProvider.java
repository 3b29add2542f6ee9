package com.common.route.upgrade;

import android.app.Activity;

/**
 * The forced upgrade check.
 */
public interface ForceUpdateProvider {
    boolean isShowing();

    void startCheck(Activity activity);
}
