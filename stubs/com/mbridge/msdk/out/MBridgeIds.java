// Stand-in for Mintegral's ids of an ad; the adapters read the unit.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
