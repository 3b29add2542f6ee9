// Stand-in for the Chartboost Mediation SDK: receives the partner-initialised result that
// HeliumPartnerInitListener hands on, and keeps the last one.
package com.chartboost.heliumsdk;

import com.chartboost.heliumsdk.domain.ChartboostMediationError;

public class HeliumSdk {

    public static ChartboostMediationError lastError;
    public static boolean lastFlag;
    public static int initializedCount;

    public static void WyvI(ChartboostMediationError error, boolean flag) {
        lastError = error;
        lastFlag = flag;
        initializedCount++;
    }
}
