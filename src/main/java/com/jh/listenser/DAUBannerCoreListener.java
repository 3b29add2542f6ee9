/*
 * Marker interface for banner adapters' core callbacks; it adds nothing to DAUCoreListener.
 */
package com.jh.listenser;

public interface DAUBannerCoreListener extends DAUCoreListener {
}
