// Stand-in for Audience Network's RewardedVideoAdListener: adds the completion and the close.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
