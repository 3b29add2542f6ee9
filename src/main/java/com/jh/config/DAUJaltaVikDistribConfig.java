package com.jh.config;

/**
 * The platform config the mediation core hands an adapter: the platform's ad ids (comma
 * separated), its platform id and its configured price.
 */
public class DAUJaltaVikDistribConfig {
    public String adIdVals = "";
    public int platId;
    public double price;
    /** True when the core runs this platform in client-side bidding. */
    public boolean bidding;
}
