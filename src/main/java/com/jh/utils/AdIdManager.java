/*
 * Builds child placement ids of the form adzCode_network_placement. For each one it records a
 * VirIdsInfo in one map on a shared instance, keyed by unitId|childPid. The two ReportPid methods
 * share keep and differ only in that the first always marks the entry as bidding. Both lookups
 * read the same map.
 */
package com.jh.utils;

import com.jaltavik.adapters.VirIdsInfo;

import java.util.HashMap;
import java.util.Map;

import config.AdzConfig;

/**
 * Child placement ids of the networks served inside a mediation unit, and their virtual ids,
 * kept by unit.
 */
public class AdIdManager {
    private static final AdIdManager instance = new AdIdManager();
    private final Map<String, VirIdsInfo> virIds = new HashMap<>();

    public static AdIdManager getInstance() {
        return instance;
    }

    /**
     * Example: adzCode "A1", network "Net" and placement "p9" give "A1_Net_p9". It is stored under
     * "u1|A1_Net_p9" with adzPlat "net" and bidding 1 or 0. Repeating the same call replaces the
     * entry.
     */
    private String keep(String network, String placement, AdzConfig adzConfig, String unitId, boolean bidding) {
        String childPid = adzConfig.adzCode + "_" + network + "_" + placement;
        VirIdsInfo info = new VirIdsInfo();
        info.platformId = network;
        info.adzPlat = AdUtils.getAdzPlatByName(network);
        info.virId = placement;
        info.bidding = bidding ? 1 : 0;
        virIds.put(unitId + "|" + childPid, info);
        return childPid;
    }

    public String getMaxBiddingReportPid(String network, String networkPlacement, AdzConfig adzConfig, String unitId) {
        return keep(network, networkPlacement, adzConfig, unitId, true);
    }

    /**
     * Returns null when no entry was kept for this unit and child id.
     */
    public VirIdsInfo getMaxVirIdsByUnitid(String childPid, String unitId) {
        return virIds.get(unitId + "|" + childPid);
    }

    public String getIrsBiddingReportPid(String network, String instanceId, AdzConfig adzConfig, String unitId, boolean bidding) {
        return keep(network, instanceId, adzConfig, unitId, bidding);
    }

    public VirIdsInfo getIrsVirIdsByUnitid(String childPid, String unitId) {
        return virIds.get(unitId + "|" + childPid);
    }
}
