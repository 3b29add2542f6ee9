package com.jaltavik.adapters;

import com.applovin.mediation.MaxAd;
import com.jh.utils.AdIdManager;

import config.AdzConfig;

/**
 * The child placement id a paid MAX ad is reported under.
 */
public class ReportPidHelper {

    /**
     * The id its load was keyed under (AdIdManager.getMaxBiddingReportPid), in bidding and in
     * waterfall alike, so its price and creative id meet the bidding price saved at show.
     */
    public static String getReportPid(MaxAd ad, AdzConfig adzConfig, boolean isBidding) {
        return AdIdManager.getInstance().getMaxBiddingReportPid(ad.getNetworkName(), ad.getNetworkPlacement(), adzConfig, ad.getAdUnitId());
    }
}
