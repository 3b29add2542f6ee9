/*
 * Checks that a partner-init result passed to the shared HeliumPartnerInitListener instance
 * reaches HeliumSdk unchanged: HeliumSdk keeps the same error object and the same flag in its
 * static fields.
 */
package com.chartboost.heliumsdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.chartboost.heliumsdk.domain.ChartboostMediationError;

import org.junit.Test;

public class HeliumPartnerInitListenerTest {

    @Test
    public void partnerInitResultReachesTheSdk() {
        ChartboostMediationError error = new ChartboostMediationError("partner failed");
        HeliumPartnerInitListener.instance.onPartnerSdkInitialized(error, true);
        assertSame(error, HeliumSdk.lastError);
        assertTrue(HeliumSdk.lastFlag);
    }
}
