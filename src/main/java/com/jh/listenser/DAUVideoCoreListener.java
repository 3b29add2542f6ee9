/*
 * Core callbacks for video adapters: the shared ad events, plus playback start, playback
 * completion and a reward given as a string.
 */
package com.jh.listenser;

import com.jaltavik.adapters.CoreAdapter;

public interface DAUVideoCoreListener extends DAUCoreListener {
    void onVideoStarted(CoreAdapter<?> adapter);

    void onVideoCompleted(CoreAdapter<?> adapter);

    void onVideoRewarded(CoreAdapter<?> adapter, String reward);
}
