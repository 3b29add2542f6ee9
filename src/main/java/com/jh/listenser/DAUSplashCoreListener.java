/*
 * Marker interface for splash adapters' core callbacks; it adds nothing to DAUCoreListener.
 */
package com.jh.listenser;

public interface DAUSplashCoreListener extends DAUCoreListener {
}
