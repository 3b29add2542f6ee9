// Stand-in for AppLovin MAX's ad review listener, which hands over the creative id.
package com.applovin.mediation;

public interface MaxAdReviewListener {
    void onCreativeIdGenerated(String creativeId, MaxAd ad);
}
