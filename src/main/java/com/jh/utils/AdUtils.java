package com.jh.utils;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.PriceFormatter;

import java.util.Locale;
import java.util.Map;

public class AdUtils {
    /** The ad platform key of a network name: lower case, e.g. "AppLovin" gives "applovin". */
    public static String getAdzPlatByName(String networkName) {
        return networkName == null ? "" : networkName.toLowerCase(Locale.US);
    }

    /** A revenue is reported unless it is above the zone's filter price for that platform. */
    public static boolean canReportPurchase(double revenue, String adzPlat, Map<String, Double> priceFilterMap) {
        Double maxPrice = priceFilterMap == null ? null : priceFilterMap.get(adzPlat);
        return maxPrice == null || revenue <= maxPrice;
    }

    /** Share of the screen width an adaptive AdMob banner takes (online param, default 1); 100 asks for the fixed banner. */
    public static double getAdmobBannerScale() {
        try {
            return Double.parseDouble(BaseActivityHelper.getOnlineConfigParams("AdmobBannerScale"));
        } catch (NumberFormatException e) {
            return 1.0;
        }
    }

    /** Bottom margin of the banner in pixels (online param, default 0). */
    public static int getAdmobBannerBottomMargin() {
        return PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("AdmobBannerBottomMargin"), 0);
    }
}
