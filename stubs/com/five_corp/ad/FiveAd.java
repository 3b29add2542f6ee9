// Stand-in for the Five SDK's entry: initialize() readies the SDK; it keeps nothing.
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {

    public static void initialize(Context context, FiveAdConfig config) {
    }
}
