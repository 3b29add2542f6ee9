// Stand-in for the Fyber Marketplace SDK's request for one spot id.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {

    public InneractiveAdRequest(String spotId) {
    }
}
