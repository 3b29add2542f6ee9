/*
 * Holds one server-to-server bid request as public fields. Each field has a setter that assigns it
 * and returns the same object, so a request can be filled in one chained expression. Nothing is
 * checked or copied, so a field that is never set stays null, zero or false.
 */
package bidding;

/**
 * A server-to-server bid request an adapter builds in preLoadBid; setters chain.
 */
public class S2SBidRequest {
    /**
     * Several String fields share this one declaration, and each setter below writes exactly one
     * of them.
     */
    public String bidName, appId, placementId, platId, adzTag, token, zKey, impressionId, wfName, bidFloorCur;
    public long timestamp;
    public int adzType, instl;
    public double bidFloor;
    public boolean bksReturnFloorPrice, s2sReturnFloorPrice;

    public S2SBidRequest setBidName(String v) { bidName = v; return this; }
    public S2SBidRequest setAppId(String v) { appId = v; return this; }
    public S2SBidRequest setPlacementId(String v) { placementId = v; return this; }
    public S2SBidRequest setPlatId(String v) { platId = v; return this; }
    public S2SBidRequest setAdzTag(String v) { adzTag = v; return this; }
    public S2SBidRequest setToken(String v) { token = v; return this; }
    public S2SBidRequest setTimestamp(long v) { timestamp = v; return this; }
    public S2SBidRequest setzKey(String v) { zKey = v; return this; }
    public S2SBidRequest setAdzType(int v) { adzType = v; return this; }
    public S2SBidRequest setInstl(int v) { instl = v; return this; }
    public S2SBidRequest setImpressionId(String v) { impressionId = v; return this; }
    public S2SBidRequest setBidFloor(double v) { bidFloor = v; return this; }
    public S2SBidRequest setBidFloorCur(String v) { bidFloorCur = v; return this; }
    public S2SBidRequest setWfName(String v) { wfName = v; return this; }
    /**
     * These two setters have snake_case names while the flags they set are camelCase. Each one
     * sets only its own flag.
     */
    public S2SBidRequest setBks_return_floor_price(boolean v) { bksReturnFloorPrice = v; return this; }
    public S2SBidRequest setS2s_return_floor_price(boolean v) { s2sReturnFloorPrice = v; return this; }
}
