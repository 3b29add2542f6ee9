// Stand-in for AppLovin MAX's loaded ad: carries the network name, placement and revenue that
// the test or example gives through the static knobs, which each load reads.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    /** Knobs for the next loads: the filling network, its placement and revenue. */
    public static String nextNetwork = "AppLovin";
    public static String nextPlacement = "";
    public static double nextRevenue = 0.01;
    /** When set, the next load fails with this error (then it is cleared). */
    public static MaxError nextError;
    /** When set, each full-screen show answers a click between displayed and hidden. */
    public static boolean clickOnShow;
    /** Milliseconds a load takes before it answers. */
    public static long loadDelayMs;

    private final String adUnitId;
    private final String networkName = nextNetwork;
    private final String networkPlacement = nextPlacement;
    private final double revenue = nextRevenue;
    private final MaxNativeAd nativeAd = new MaxNativeAd();

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getRevenuePrecision() {
        return "exact";
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }

    /** Takes the error knob for one load; null means the load fills. */
    public static MaxError takeError() {
        MaxError error = nextError;
        nextError = null;
        return error;
    }
}
