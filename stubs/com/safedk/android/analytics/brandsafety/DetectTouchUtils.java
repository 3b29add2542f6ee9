// Stand-in for SafeDK's touch detection: the SDK's views report each touch here; it keeps
// nothing and lets the touch go on.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

public class DetectTouchUtils {

    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}
