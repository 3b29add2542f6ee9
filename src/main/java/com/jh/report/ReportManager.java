package com.jh.report;

import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Prices and creative ids of child placements (a network inside a mediation unit), by placement.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private final Map<String, String> prices = new HashMap<>();
    private final Map<String, double[]> biddingPrices = new HashMap<>();
    private final Map<String, String> losePlats = new HashMap<>();
    private final Map<String, String> creativeIds = new HashMap<>();

    public static ReportManager getInstance() {
        return instance;
    }

    /** Keeps the shown price of a child placement and sends it as an event. */
    public void reportPrice(String pid, String price, String unitId) {
        prices.put(pid, price);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("price", price);
        params.put("unitId", unitId);
        StatisticUtils.onNewEvent("ad_show_price", params);
    }

    public String getPrice(String pid) {
        return prices.get(pid);
    }

    /** Keeps the auction result of a child placement: its price, and the loser's price and platform. */
    public void saveBiddingPrice(String pid, double adPrice, double losePrice, String losePlat) {
        biddingPrices.put(pid, new double[]{adPrice, losePrice});
        losePlats.put(pid, losePlat);
    }

    public void saveCreativeId(String pid, String creativeId) {
        creativeIds.put(pid, creativeId);
    }

    public String getCreativeId(String pid) {
        return creativeIds.get(pid);
    }
}
