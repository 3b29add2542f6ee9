/*
 * Turns a RevenueData into one ad_revenue event, tagged "max" or "ironsource" for the mediation
 * path. The max path takes a canReport flag, which canReportAdmobPurchase can compute from the
 * zone's price filter. The ironsource path always sends true.
 */
package com.jh.utils;

import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad revenue (impression-level) reports.
 */
public class RevenueReportManager {
    private static final RevenueReportManager instance = new RevenueReportManager();

    public static RevenueReportManager getInstance() {
        return instance;
    }

    /**
     * The constructor fixes revenue, platform id, zone code, network name and type. Precision,
     * creative ids and the invalid flag are optional and are set through the setters before
     * reporting.
     */
    public static class RevenueData {
        public final double revenue;
        public final int platId;
        public final String adzCode;
        public final String networkName;
        public final int type;
        public int precisionType;
        public String precisionTypeStr, creativeId, creativeIdPrimary;
        public boolean invalidRevenue;

        public RevenueData(double revenue, int platId, String adzCode, String networkName) {
            // Type defaults to 0.
            this(revenue, platId, adzCode, networkName, 0);
        }

        public RevenueData(double revenue, int platId, String adzCode, String networkName, int type) {
            this.revenue = revenue;
            this.platId = platId;
            this.adzCode = adzCode;
            this.networkName = networkName;
            this.type = type;
        }

        public void setPrecisionType(int precisionType) { this.precisionType = precisionType; }
        public void setPrecisionTypeStr(String precisionTypeStr) { this.precisionTypeStr = precisionTypeStr; }
        public void setCreativeId(String creativeId) { this.creativeId = creativeId; }
        public void setCreativeIdPrimary(String creativeIdPrimary) { this.creativeIdPrimary = creativeIdPrimary; }
        public void setInvalidRevenue(boolean invalidRevenue) { this.invalidRevenue = invalidRevenue; }
    }

    /**
     * The filter is looked up by the lowercased network name. With a null map or no entry for that
     * name, any revenue passes. Otherwise the revenue must be at most the entry: 0.5 against a
     * filter of 0.4 is refused, and 0.4 is allowed.
     */
    public boolean canReportAdmobPurchase(RevenueData data, Map<String, Double> priceFilterMap) {
        return AdUtils.canReportPurchase(data.revenue, AdUtils.getAdzPlatByName(data.networkName), priceFilterMap);
    }

    public void reportMaxAppPurchase(RevenueData data, boolean canReport) {
        report("max", data, canReport);
    }

    public void reportIrsAppPurchase(RevenueData data) {
        report("ironsource", data, true);
    }

    /**
     * Every event carries the mediation tag and the canReport flag, including refused ones, so the
     * flag decides nothing here.
     */
    private void report(String mediation, RevenueData data, boolean canReport) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mediation", mediation);
        params.put("revenue", data.revenue);
        params.put("platId", data.platId);
        params.put("adzCode", data.adzCode);
        params.put("network", data.networkName);
        // A non-null precision string takes precedence over the numeric precision type, so this
        // value is either a String or an Integer.
        params.put("precision", data.precisionTypeStr != null ? data.precisionTypeStr : data.precisionType);
        params.put("creativeId", data.creativeId);
        params.put("invalid", data.invalidRevenue);
        params.put("canReport", canReport);
        StatisticUtils.onNewEvent("ad_revenue", params);
    }
}
