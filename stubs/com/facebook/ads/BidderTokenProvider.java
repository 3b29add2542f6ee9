// Stand-in for Audience Network's BidderTokenProvider: the token a server-side bid request carries.
package com.facebook.ads;

import android.content.Context;

public class BidderTokenProvider {

    public static String getBidderToken(Context context) {
        return "stand-in-bidder-token";
    }
}
