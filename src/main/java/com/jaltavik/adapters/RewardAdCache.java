package com.jaltavik.adapters;

import java.util.HashMap;

/**
 * The C2S cache of AppLovin MAX ads that were still loading when their request timed out, by
 * unit key. The next request for that key takes the ad over once it has loaded.
 */
public class RewardAdCache {
    private static final HashMap<String, CachedRewardAd> maxAds = new HashMap<>();

    public static synchronized CachedRewardAd getMaxAds(String key) {
        return maxAds.get(key);
    }

    public static synchronized void putMaxAds(String key, CachedRewardAd ad) {
        maxAds.put(key, ad);
    }

    public static synchronized void removeMaxAds(String key) {
        maxAds.remove(key);
    }
}
