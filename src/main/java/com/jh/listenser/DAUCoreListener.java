package com.jh.listenser;

import com.jaltavik.adapters.CoreAdapter;

/**
 * What every adapter tells the mediation core; each call carries the adapter.
 */
public interface DAUCoreListener {
    void onReceiveAdSuccess(CoreAdapter<?> adapter);

    void onReceiveAdFailed(CoreAdapter<?> adapter, String msg);

    void onShowAd(CoreAdapter<?> adapter);

    void onShowAdError(CoreAdapter<?> adapter, int code, String msg);

    void onClickAd(CoreAdapter<?> adapter);

    void onCloseAd(CoreAdapter<?> adapter);

    /** A bid price for the core's auction. */
    void onBidPrice(CoreAdapter<?> adapter, double price);

    /** The outcome notice of an auction: the win or loss URL the bidder gave. */
    void onDisplayWinner(CoreAdapter<?> adapter, boolean isWin, String noticeUrl);
}
