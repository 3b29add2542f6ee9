/*
 * Immutable holder of one bid answer: the constructor fixes price, bid id, the two notice URLs,
 * the payload and the media bean, and each getter returns its value unchanged.
 */
package bidding;

import com.facebook.biddingkit.bidbean.BidMediaBean;

/**
 * The answer to an S2SBidRequest that the core hands the adapter's onBidResult.
 */
public class S2SBidResult {
    private final double price;
    private final String bidId, nurl, lurl, payLoad;
    private final BidMediaBean bidMediaBean;

    /**
     * Argument order matters: nurl comes before lurl and both are Strings, so swapping them still
     * compiles.
     */
    public S2SBidResult(double price, String bidId, String nurl, String lurl, String payLoad, BidMediaBean bidMediaBean) {
        this.price = price;
        this.bidId = bidId;
        this.nurl = nurl;
        this.lurl = lurl;
        this.payLoad = payLoad;
        this.bidMediaBean = bidMediaBean;
    }

    public double getPrice() { return price; }
    public String getBidId() { return bidId; }
    public String getNurl() { return nurl; }
    public String getLurl() { return lurl; }
    public String getPayLoad() { return payLoad; }
    public BidMediaBean getBidMediaBean() { return bidMediaBean; }
}
