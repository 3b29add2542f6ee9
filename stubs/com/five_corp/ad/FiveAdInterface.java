// Stand-in for the Five SDK's FiveAdInterface: the ad a load result is about.
package com.five_corp.ad;

public interface FiveAdInterface {
}
