package com.adv.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The mediation core's entry point, as far as adapters reach it: the last eCPM per ad-zone type.
 */
public class AdsManager {
    private static final AdsManager instance = new AdsManager();
    private final Map<Integer, Double> ecpms = new HashMap<>();

    public static AdsManager getInstance() {
        return instance;
    }

    public void ecpmCallBack(int adzType, double ecpm) {
        ecpms.put(adzType, ecpm);
    }

    public Double getEcpm(int adzType) {
        return ecpms.get(adzType);
    }
}
