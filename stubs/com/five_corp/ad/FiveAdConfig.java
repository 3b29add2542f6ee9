// Stand-in for the Five SDK's FiveAdConfig: the settings the SDK is initialised with (the app id).
package com.five_corp.ad;

public class FiveAdConfig {

    public FiveAdConfig(String appId) {
    }
}
