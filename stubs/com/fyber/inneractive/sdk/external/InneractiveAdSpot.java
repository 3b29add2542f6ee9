// Stand-in for the Fyber Marketplace SDK's ad spot: requestAd answers success with its unit
// controller selected (or fails with the code a test put in nextError) on the main looper.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    /** Knob for tests: the next request fails with this code. */
    public static InneractiveErrorCode nextError;

    private InneractiveUnitController controller;
    private RequestListener listener;

    public void setMediationName(InneractiveMediationName name) {
    }

    public void addUnitController(InneractiveUnitController controller) {
        this.controller = controller;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        final InneractiveErrorCode error = nextError;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onInneractiveFailedAdRequest(InneractiveAdSpot.this, error);
                } else {
                    listener.onInneractiveSuccessfulAdRequest(InneractiveAdSpot.this);
                }
            }
        });
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controller;
    }

    public void destroy() {
    }
}
