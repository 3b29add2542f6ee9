/*
 * Collects the mediation core's ad callbacks for video, interstitial, banner and splash listeners
 * into one ordered list, so a test can compare the sequence it expects with what an adapter
 * answered. The static helpers build the platform and ad-zone configs that an adapter is
 * constructed with.
 */
package testutil;

import com.jaltavik.adapters.CoreAdapter;
import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.listenser.DAUVideoCoreListener;

import java.util.ArrayList;
import java.util.List;

import config.AdzConfig;

/** The mediation core's listener for tests: records each callback as "name" or "name:detail". */
public class RecordingCoreListener implements DAUVideoCoreListener, DAUInterstitialCoreListener, DAUBannerCoreListener, DAUSplashCoreListener {
    /**
     * Entries are appended in arrival order and never cleared, so each test needs its own instance
     * to keep sequences apart.
     */
    public final List<String> events = new ArrayList<>();

    /**
     * adIdVals is stored exactly as given, for example a comma-joined game id and placement id as
     * in the Unity example.
     */
    public static DAUJaltaVikDistribConfig plat(int platId, String adIdVals) {
        DAUJaltaVikDistribConfig c = new DAUJaltaVikDistribConfig();
        c.platId = platId;
        c.adIdVals = adIdVals;
        return c;
    }

    public static AdzConfig adz(int adzType, String adzCode) {
        AdzConfig c = new AdzConfig();
        c.adzType = adzType;
        c.adzCode = adzCode;
        return c;
    }

    public void onReceiveAdSuccess(CoreAdapter<?> a) { events.add("success"); }
    public void onReceiveAdFailed(CoreAdapter<?> a, String msg) { events.add("fail:" + msg); }
    public void onShowAd(CoreAdapter<?> a) { events.add("show"); }
    public void onShowAdError(CoreAdapter<?> a, int code, String msg) { events.add("showError:" + msg); }
    public void onClickAd(CoreAdapter<?> a) { events.add("click"); }
    public void onCloseAd(CoreAdapter<?> a) { events.add("close"); }
    /**
     * The price uses Java's default double text, so a bid of 2 records "bid:2.0".
     */
    public void onBidPrice(CoreAdapter<?> a, double price) { events.add("bid:" + price); }
    /**
     * A null url is recorded literally, so a winning auction without one records
     * "winner:true:null".
     */
    public void onDisplayWinner(CoreAdapter<?> a, boolean isWin, String url) { events.add("winner:" + isWin + ":" + url); }
    public void onVideoStarted(CoreAdapter<?> a) { events.add("videoStarted"); }
    public void onVideoCompleted(CoreAdapter<?> a) { events.add("videoCompleted"); }
    /**
     * The reward text is dropped; only the fact that a reward arrived is recorded.
     */
    public void onVideoRewarded(CoreAdapter<?> a, String reward) { events.add("rewarded"); }
}
