// Stand-in for LevelPlay's AdInfo: the network, ad unit, instance and revenue of a ready ad.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String adNetwork;
    private final String adUnit;
    private final String instanceId;
    private final double revenue;

    public AdInfo(String adNetwork, String adUnit, String instanceId, double revenue) {
        this.adNetwork = adNetwork;
        this.adUnit = adUnit;
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdUnit() {
        return adUnit;
    }

    /**
     * Returns the network, not the instance name as the LevelPlay AdInfo does.
     */
    public String getInstanceName() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public double getRevenue() {
        return revenue;
    }
}
