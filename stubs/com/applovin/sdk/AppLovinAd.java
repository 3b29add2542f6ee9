// Stand-in for an ad of the AppLovin SDK.
package com.applovin.sdk;

public class AppLovinAd {
}
