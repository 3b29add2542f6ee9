// Stand-in for Mintegral's rewarded video handler of one unit. A load answers on the main looper:
// ready, unless failNextLoad holds an error message (then it fails with it, once). A show answers
// shown, clicked when clickOnShow, completed, closed with a full view.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MBRewardVideoHandler {
    public static String failNextLoad;
    public static boolean clickOnShow;

    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        String error = failNextLoad;
        failNextLoad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = error == null;
            if (listener == null) return;
            if (error == null) listener.onVideoLoadSuccess(ids);
            else listener.onVideoLoadFail(ids, error);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return "req-" + ids.getUnitId();
    }

    public String getCreativeIdWithUnitId() {
        return ids.getUnitId() + "-creative";
    }

    public void show() {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdShow(ids);
            if (clickOnShow) listener.onVideoAdClicked(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true));
        });
    }
}
