/*
 * One eagerly built shared instance holds two maps keyed by ad zone id: the latest show id and the
 * latest price for each zone. reportPrice reads neither map, so its caller passes in the show id.
 */
package com.jh.report;

import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Prices of mediated fills by ad zone: reported with the zone's show id once the core has one,
 * kept until then.
 */
public class ShowPriceReporter {
    private static final ShowPriceReporter instance = new ShowPriceReporter();
    private final Map<String, String> showIds = new HashMap<>();
    private final Map<String, String> showPrices = new HashMap<>();

    public static ShowPriceReporter getInstance() {
        return instance;
    }

    public void setShowIdValue(String adzId, String showId) {
        // A later call for the same zone replaces the earlier show id.
        showIds.put(adzId, showId);
    }

    public String getShowIdValue(String adzId) {
        return showIds.get(adzId);
    }

    /**
     * A later price for the same zone overwrites the earlier one; getShowPrice returns null for a
     * zone that has none.
     */
    public void saveShowPrice(String adzId, String price) {
        showPrices.put(adzId, price);
    }

    public String getShowPrice(String adzId) {
        return showPrices.get(adzId);
    }

    /**
     * Sends the same ad_show_price event name as ReportManager.reportPrice, but keys the row by
     * showId instead of pid.
     */
    public void reportPrice(String showId, String price, String unitId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("showId", showId);
        params.put("price", price);
        params.put("unitId", unitId);
        StatisticUtils.onNewEvent("ad_show_price", params);
    }
}
