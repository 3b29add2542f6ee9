// Stand-in for the Maticoo SDK's entry point: init answers success on the main looper, and a
// bidding token is made from the placement and time. Holds the test knobs shared by all formats.
package com.maticoo.sdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.maticoo.sdk.ad.utils.error.Error;

public class MaticooAds {
    /** Test knob: the next load or show of any format fails with this error. */
    public static Error nextError;
    /** Test knob: a shown ad is also clicked. */
    public static boolean clickOnShow;
    public static String appKey;

    public interface InitCallback {
        void onSuccess();

        void onError(Error error);
    }

    public static void init(Context context, String appKey, InitCallback callback) {
        MaticooAds.appKey = appKey;
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public static String getBiddingToken(String placementId, long timestamp) {
        return "token-" + placementId + "-" + timestamp;
    }

    /** Takes the knob's error, if any, for the answer being made. */
    public static Error takeError() {
        Error error = nextError;
        nextError = null;
        return error;
    }
}
