package com.jaltavik.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.common.utils.StatisticUtils;
import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.listenser.DAUCoreListener;

import java.util.HashMap;
import java.util.Map;

import bidding.S2SBidRequest;
import bidding.S2SBidResult;
import config.AdzConfig;

/**
 * What the four adapter bases share: the configs, the core listener and the request state, the
 * notify* calls that tell the core, the bidding calls and the report* events.
 */
public abstract class CoreAdapter<L extends DAUCoreListener> {
    /** Show timeout, in ms, when an adapter sets none. */
    public static final int SHOW_OUT_TIME = 10000;

    protected Context ctx;
    protected ViewGroup rootView;
    public DAUJaltaVikDistribConfig jaltaVikConfig;
    public AdzConfig adzConfig;
    protected L coreListener;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /** Set by the core's timeout; results that come later are not passed on. */
    protected boolean isTimeOut;
    /** Gates the report* events; adapters clear it for fills that are reported elsewhere. */
    protected boolean canReportData = true;
    /** Gates the bidding report* events. */
    protected boolean canReportBidding = true;
    /** The auction's floor in client-side bidding. */
    protected double floorPrice;
    protected String creativeId;

    private double adPrice;
    private boolean isBidWin;
    private double losePrice;
    private String losePlat;
    private long startRotaRequestTime;
    private boolean sdkShowCallback;
    private boolean sdkRevenueCallback;

    protected CoreAdapter(Context ctx, ViewGroup rootView, DAUJaltaVikDistribConfig jaltaVikConfig, AdzConfig adzConfig, L listener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.jaltaVikConfig = jaltaVikConfig;
        this.adzConfig = adzConfig;
        this.coreListener = listener;
    }

    // ---- what the core calls ----

    public boolean startRequestAd() {
        return false;
    }

    public void startShowAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    /** The core's timeout: later results are not passed on, then the adapter ends its request. */
    public final void timeOut() {
        isTimeOut = true;
        requestTimeOut();
    }

    public void requestTimeOut() {
        finish();
    }

    /** The auction's floor, given before startRequestAd() in client-side bidding. */
    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void onFinishClearCache() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public int getShowOutTime() {
        return SHOW_OUT_TIME;
    }

    public boolean isCacheRequest() {
        return false;
    }

    public boolean canShowOrCacheLoad() {
        return false;
    }

    public boolean isRequestingC2SInstanceAds() {
        return false;
    }

    public void requestC2STimeOut() {
    }

    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    /** The price of the current fill: the one last notified with it. */
    public double getSDKPrice() {
        return adPrice;
    }

    public HashMap<String, Object> getExtraReportParameter() {
        return new HashMap<>();
    }

    protected int getMediationType() {
        return 0;
    }

    protected String getAdNetworkName() {
        return "";
    }

    /** Ends the request: the adapter clears what it loaded. */
    protected void finish() {
        onFinishClearCache();
    }

    // ---- telling the core ----

    protected void notifyRequestAdSuccess() {
        if (!isTimeOut) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    protected void notifyRequestAdSuccess(double price) {
        adPrice = price;
        notifyRequestAdSuccess();
    }

    /** A waterfall fill that is passed on even after the request timed out. */
    protected void notifyWFRequestAdSuccessWithTimeOut() {
        coreListener.onReceiveAdSuccess(this);
    }

    protected void notifyRequestAdFail(String msg) {
        if (!isTimeOut) {
            coreListener.onReceiveAdFailed(this, msg);
        }
    }

    protected void notifyShowAd() {
        coreListener.onShowAd(this);
    }

    protected void notifyShowAdError(int code, String msg) {
        coreListener.onShowAdError(this, code, msg);
    }

    protected void notifyClickAd() {
        coreListener.onClickAd(this);
    }

    protected void notifyCloseAd() {
        coreListener.onCloseAd(this);
    }

    // ---- bidding ----

    public boolean isBidding() {
        return jaltaVikConfig.bidding;
    }

    /** The bid request for the core's server-to-server auction; null makes no bid. */
    protected S2SBidRequest preLoadBid() {
        return null;
    }

    /** The auction's answer to preLoadBid. */
    public void onBidResult(S2SBidResult bidResult) {
        notifyBidPrice(bidResult.getPrice());
    }

    protected void notifyBidPrice(double price) {
        adPrice = price;
        coreListener.onBidPrice(this, price);
    }

    protected void notifyPriceSuccess(double price) {
        notifyBidPrice(price);
    }

    /** The core's auction outcome: won or lost, the price and platform to beat or that won. */
    public void receiveBidResult(boolean isWin, double price, String platId, Map<String, Object> extra) {
        isBidWin = isWin;
        losePrice = price;
        losePlat = platId;
    }

    protected void notifyDisplayWinner(boolean isWin, String nurl, String lurl, double price, String platId) {
        coreListener.onDisplayWinner(this, isWin, isWin ? nurl : lurl);
    }

    public boolean isBidWin() {
        return isBidWin;
    }

    protected double getAdPrice() {
        return getSDKPrice();
    }

    protected double getLosePrice() {
        return losePrice;
    }

    protected String getLosePlat() {
        return losePlat;
    }

    /** Keys what belongs to this platform in this ad zone: "platId_adzCode_adzType". */
    protected String getPlatAdzCodeAdzTypeKey() {
        return jaltaVikConfig.platId + "_" + adzConfig.adzCode + "_" + adzConfig.adzType;
    }

    protected double getConfigAdPrice() {
        return jaltaVikConfig.price;
    }

    // ---- request state ----

    protected void setRotaRequestTime() {
        startRotaRequestTime = System.currentTimeMillis();
    }

    public long getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(long time) {
        startRotaRequestTime = time;
    }

    protected void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    protected void setSdkShowCallback(boolean shown) {
        sdkShowCallback = shown;
    }

    protected boolean isSdkShowCallback() {
        return sdkShowCallback;
    }

    protected void setSdkRevenueCallback(boolean paid) {
        sdkRevenueCallback = paid;
    }

    protected boolean isSdkRevenueCallback() {
        return sdkRevenueCallback;
    }

    // ---- report events ----

    private void report(String event, boolean gate, String key, Object value) {
        if (!gate) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>(getExtraReportParameter());
        params.put("platId", jaltaVikConfig.platId);
        params.put("adzCode", adzConfig.adzCode);
        params.put("adzType", adzConfig.adzType);
        if (key != null) {
            params.put(key, value);
        }
        StatisticUtils.onNewEvent(event, params);
    }

    protected void reportRequestAd() {
        report("ad_request", canReportData, null, null);
    }

    protected void reportRequest() {
        report("ad_request_start", canReportData, null, null);
    }

    protected void reportUnionRequest() {
        report("ad_union_request", canReportData, null, null);
    }

    /** A shown price; type 1 is the network's own demand. */
    protected void reportAdvPrice(String price, int type) {
        report("ad_price", canReportData, "price", price + "," + type);
    }

    protected void reportUnionAdvPrice(String price) {
        report("ad_union_price", canReportData, "price", price);
    }

    protected void reportChildBidRequest() {
        report("ad_child_bid_request", canReportBidding, null, null);
    }

    protected void reportUnionBidRequest() {
        report("ad_union_bid_request", canReportBidding, null, null);
    }

    protected void reportUnionBidRequestSuccess(double price) {
        report("ad_union_bid_success", canReportBidding, "price", price);
    }

    protected void addAdView(View view) {
        rootView.addView(view);
    }

    protected void addAdView(View view, ViewGroup.LayoutParams params) {
        rootView.addView(view, params);
    }

    /** A fill whose price was not taken as it came (e.g. raised to the floor): network, child placement, revenue. */
    protected void reportFilledValueEvent(String network, String childPid, double revenue) {
        report("ad_filled_value", true, "value", network + "," + childPid + "," + revenue);
    }
}
