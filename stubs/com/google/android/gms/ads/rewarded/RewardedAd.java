// Stand-in for Google Mobile Ads' older RewardedAd (built with an ad unit id). Each answer comes
// on the main looper: loadAd answers loaded, or fails with the code `failNextLoad` when a test
// set it; show answers opened, rewarded (1 "coin"), closed, or failed to show with the code
// `failNextShow` when a test set it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    public static int failNextLoad;
    public static int failNextShow;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RewardItem rewardItem = new RewardItem() {
        @Override
        public String getType() {
            return "coin";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        int error = failNextLoad;
        failNextLoad = 0;
        handler.post(() -> {
            loaded = error == 0;
            if (loaded) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(error);
            }
        });
    }

    public RewardItem getRewardItem() {
        return rewardItem;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback, boolean immersiveModeEnabled) {
        int error = failNextShow;
        failNextShow = 0;
        loaded = false;
        handler.post(() -> {
            if (error != 0) {
                callback.onRewardedAdFailedToShow(error);
                return;
            }
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward(rewardItem);
            callback.onRewardedAdClosed();
        });
    }
}
