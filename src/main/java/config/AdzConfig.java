package config;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad-zone config the mediation core hands an adapter.
 */
public class AdzConfig {
    public int adzType;
    public String adzCode = "";
    public String adzId = "";
    /** Highest revenue per ad platform (see AdUtils.getAdzPlatByName) that is still reported. */
    public Map<String, Double> priceFilterMap = new HashMap<>();
    public Map<String, String> customParams = new HashMap<>();
}
