// Stand-in for Mintegral's interstitial video handler of one unit. A load answers on the main
// looper: loaded and video loaded, unless failNextLoad holds an error message (then it fails with
// it, once). A show answers shown, clicked when clickOnShow, completed, closed with a full view.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBInterstitialVideoHandler {
    public static String failNextLoad;
    public static boolean clickOnShow;

    private final MBridgeIds ids;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        String error = failNextLoad;
        failNextLoad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = error == null;
            if (listener == null) return;
            if (error != null) {
                listener.onVideoLoadFail(ids, error);
                return;
            }
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getRequestId() {
        return "req-" + ids.getUnitId();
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
