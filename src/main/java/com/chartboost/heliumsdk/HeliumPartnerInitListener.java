/*
 * Passes each partner SDK initialization result from the partner controller straight to a static
 * HeliumSdk method, through one shared listener object.
 */
package com.chartboost.heliumsdk;

import com.chartboost.heliumsdk.controllers.PartnerController;
import com.chartboost.heliumsdk.domain.ChartboostMediationError;

public final class HeliumPartnerInitListener implements PartnerController.PartnerSdkInitializedListener {

    public static final HeliumPartnerInitListener instance = new HeliumPartnerInitListener();

    private HeliumPartnerInitListener() {
    }

    @Override
    public final void onPartnerSdkInitialized(ChartboostMediationError chartboostMediationError, boolean flag) {
        // Error and flag are forwarded unchanged; nothing is stored between calls.
        HeliumSdk.WyvI(chartboostMediationError, flag);
    }
}
