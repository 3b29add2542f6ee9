// Stand-in for the bidding kit's BidMediaBean: the creative that comes with a server-side bid
// (media type 1 = HTML, 2 = image), its landing page and its impression and click trackers.
package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

public class BidMediaBean {
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    private List<String> impressiontrackers = new ArrayList<>();
    private List<String> clicktrackers = new ArrayList<>();

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public void setCtaUrl(String ctaUrl) {
        this.ctaUrl = ctaUrl;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    public void setImpressiontrackers(List<String> impressiontrackers) {
        this.impressiontrackers = impressiontrackers;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }

    public void setClicktrackers(List<String> clicktrackers) {
        this.clicktrackers = clicktrackers;
    }
}
