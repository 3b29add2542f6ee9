// Stand-in for the Facebook bidding kit's BidMediaBean: the creative of a won bid (image or HTML,
// click-through URL, trackers).
package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

public class BidMediaBean {
    /** 1: HTML creative, 2: image. */
    public int mediaType;
    public String imgUrl, mediaContent, ctaUrl;
    public List<String> clicktrackers = new ArrayList<>();
    public List<String> impressiontrackers = new ArrayList<>();

    public int getMediaType() { return mediaType; }
    public String getImgUrl() { return imgUrl; }
    public String getMediaContent() { return mediaContent; }
    public String getCtaUrl() { return ctaUrl; }
    public List<String> getClicktrackers() { return clicktrackers; }
    public List<String> getImpressiontrackers() { return impressiontrackers; }
}
