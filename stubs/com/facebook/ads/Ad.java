// Stand-in for Audience Network's Ad: the ad that each listener call is about.
package com.facebook.ads;

public interface Ad {
}
