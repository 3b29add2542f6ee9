// Stand-in for the Fyber Marketplace SDK's banner controller: bindView puts the ad's view into the
// layout and reports an impression; a click on that view reports the click, then the in-app
// browser it opened closing.
package com.fyber.inneractive.sdk.external;

import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController implements InneractiveUnitController {

    private InneractiveAdViewEventsListener listener;

    public void setEventsListener(InneractiveAdViewEventsListener listener) {
        this.listener = listener;
    }

    public void bindView(ViewGroup layout) {
        View ad = new View(layout.getContext());
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(null);
                listener.onAdWillCloseInternalBrowser(null);
            }
        });
        layout.addView(ad);
        listener.onAdImpression(null);
    }
}
