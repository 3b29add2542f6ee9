/*
 * Marker interface for interstitial adapters' core callbacks; it adds nothing to DAUCoreListener.
 */
package com.jh.listenser;

public interface DAUInterstitialCoreListener extends DAUCoreListener {
}
