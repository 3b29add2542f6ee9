// Stand-in for the Chartboost Mediation SDK: only the listener type that the project's own
// HeliumPartnerInitListener implements.
package com.chartboost.heliumsdk.controllers;

import com.chartboost.heliumsdk.domain.ChartboostMediationError;

public class PartnerController {

    public interface PartnerSdkInitializedListener {
        void onPartnerSdkInitialized(ChartboostMediationError error, boolean flag);
    }
}
