// Stand-in for ironSource's ImpressionData: the network, mediation ad unit and revenue of one
// shown ad.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String adNetwork;
    private final String mediationAdUnitId;
    private final Double revenue;

    public ImpressionData(String adNetwork, String mediationAdUnitId, double revenue) {
        this.adNetwork = adNetwork;
        this.mediationAdUnitId = mediationAdUnitId;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getMediationAdUnitId() {
        return mediationAdUnitId;
    }

    public Double getRevenue() {
        return revenue;
    }

    /**
     * A fixed value in this stub; the ironSource SDK reports each impression's own precision.
     */
    public String getPrecision() {
        return "BID";
    }

    @Override
    public String toString() {
        return adNetwork + " " + mediationAdUnitId + " " + revenue;
    }
}
