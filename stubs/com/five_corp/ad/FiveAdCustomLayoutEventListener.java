// Stand-in for the Five SDK's FiveAdCustomLayoutEventListener: the events of a shown ad.
package com.five_corp.ad;

public interface FiveAdCustomLayoutEventListener {
    void onViewThrough(FiveAdCustomLayout view);

    void onClick(FiveAdCustomLayout view);

    void onPause(FiveAdCustomLayout view);

    void onPlay(FiveAdCustomLayout view);

    void onImpression(FiveAdCustomLayout view);

    void onRemove(FiveAdCustomLayout view);

    void onViewError(FiveAdCustomLayout view, FiveAdErrorCode errorCode);
}
