package com.jaltavik.adapters;

import java.util.HashMap;

/**
 * LevelPlay ads parked by key (the ad type) when a C2S request times out while still loading; the
 * next request of that type takes the entry over.
 */
public class IronSourceCachePool {
    private static final HashMap<String, IronSourceCacheEntry> pool = new HashMap<>();

    public static synchronized IronSourceCacheEntry getIronSourceAds(String key) {
        return pool.get(key);
    }

    public static synchronized void putIronSourceAds(String key, IronSourceCacheEntry entry) {
        pool.put(key, entry);
    }

    public static synchronized void removeIronSourceAds(String key) {
        pool.remove(key);
    }
}
