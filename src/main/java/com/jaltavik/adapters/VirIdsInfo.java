package com.jaltavik.adapters;

/**
 * The virtual ids of a network served inside a mediation unit (see AdIdManager).
 */
public class VirIdsInfo {
    /** The serving network's name. */
    public String platformId;
    /** The ad platform key of that network (AdUtils.getAdzPlatByName). */
    public String adzPlat;
    /** The network's placement id. */
    public String virId;
    /** 1 when the network was served through bidding. */
    public int bidding;
}
