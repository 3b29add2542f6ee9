/*
 * Tests the AppLovin MAX adapters under Robolectric: waterfall and bidding banners, a native
 * banner, rewarded, interstitial and splash ads. A RecordingCoreListener logs each core callback
 * as a string. The static fields on MaxAd set the network, revenue, error, click and load delay of
 * the next load, and setUp resets them before every test. Each test starts a request and advances
 * the main looper with idle so the asynchronous load and show callbacks run. It then checks the
 * recorded events in order and clears them for the next step.
 */
package com.jaltavik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.report.ReportManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

import config.AdzConfig;
import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class MaxAdaptersTest {
    private Activity act;
    private RelativeLayout root;
    /**
     * One listener records a whole test; events() clears it after every check, so each assertion
     * sees only the callbacks that came after the previous one.
     */
    private final RecordingCoreListener l = new RecordingCoreListener();
    /**
     * The id 5 is what getEcpm(5) reads back below, and "z" is the first part of the price report
     * key, as in "z_Facebook_".
     */
    private final AdzConfig adz = RecordingCoreListener.adz(5, "z");

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(act);
        act.setContentView(root);
        // These fields are static, so values set by an earlier test would carry over. Each test
        // starts from an AppLovin fill of revenue 0.01, no error, a click on show and no load
        // delay.
        MaxAd.nextNetwork = "AppLovin";
        MaxAd.nextRevenue = 0.01;
        MaxAd.nextError = null;
        MaxAd.clickOnShow = true;
        MaxAd.loadDelayMs = 0;
        // idle(0) runs whatever the init left queued on the main looper before any test builds an
        // adapter.
        AppLovinSdkManager.getInstance().initSDK(act, "", null);
        idle(0);
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs each task due by then. idle(0)
     * runs only what is due now, and larger values let delayed loads, refresh timers and the 500
     * ms C2S hand-off run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds a config whose unit is "unit" plus the id, so plat(760, false) gives "unit760". It
     * also sets the bidding flag that the tests vary.
     */
    private static DAUJaltaVikDistribConfig plat(int id, boolean bidding) {
        DAUJaltaVikDistribConfig c = RecordingCoreListener.plat(id, "unit" + id);
        c.bidding = bidding;
        return c;
    }

    /**
     * The whole ordered list must match, so an extra or missing callback fails the test; called
     * with no arguments, it asserts that nothing was recorded.
     */
    private void events(String... expected) {
        assertEquals(Arrays.asList(expected), l.events);
        l.events.clear();
    }

    /** A Facebook fill below the configured price is raised to it; its paid revenue is reported. */
    @Test
    public void waterfallBannerLoadsShowsClicksAndReportsRevenue() {
        DAUJaltaVikDistribConfig plat = plat(760, false);
        plat.price = 1.2;
        MaxAd.nextNetwork = "Facebook";
        MaxAd.nextRevenue = 0.5;
        AppLovinBannerAdapter a = new AppLovinBannerAdapter(root, act, plat, l, adz);
        assertTrue(a.startRequestAd());
        idle(0);
        events("success");
        assertEquals(1.2, a.getSDKPrice(), 0);
        a.startShowAd();
        // After the show, the banner view is the root's first child.
        root.getChildAt(0).performClick();
        idle(2000);
        events("show", "click");
        // The core's eCPM for zone 5 is the paid 0.5, not the raised 1.2. The report holds revenue
        // times one million as a string, so 0.5 becomes "500000".
        assertEquals(0.5, AdsManager.getInstance().getEcpm(5), 0);
        assertEquals("500000", ReportManager.getInstance().getPrice("z_Facebook_"));
    }

    /** Once shown, the waterfall banner reloads by itself and shows each refresh, out of the core's rotation. */
    @Test
    public void waterfallBannerKeepsRefreshingOutOfAdsPlatform() {
        AppLovinBannerAdapter a = new AppLovinBannerAdapter(root, act, plat(760, false), l, adz);
        a.startRequestAd();
        idle(0);
        a.startRequestAd(); // asked again before a show, the reused view reports its own load
        idle(0);
        a.startShowAd();
        // Each 10 s step gives one more reload and one more show, which is the trailing "success",
        // "show" pairs below.
        idle(10_000);
        idle(10_000);
        events("success", "success", "show", "success", "show", "success", "show");
        // Clearing the cache leaves this banner view in the root, unlike the bidding banner below,
        // whose clear empties it.
        a.onFinishClearCache();
        assertEquals(1, root.getChildCount());
    }

    /** The C2S form (859) bids with the load's price, a Facebook one raised to the floor, round after round
     *  without refreshing or showing by itself; a failure is passed on. */
    @Test
    public void biddingBannerBidsWithPriceOrFails() {
        MaxAd.nextNetwork = "Facebook";
        MaxAd.nextRevenue = 0.5;
        AppLovinBannerAdapter a = new AppLovinBannerAdapter(root, act, plat(859, true), l, adz);
        // This floor is what the 0.5 Facebook fill is raised to.
        a.setFloorPrice(0.8);
        a.startRequestAd();
        idle(0);
        events("success");
        assertEquals(0.8, a.getSDKPrice(), 0);
        a.startShowAd();
        events("show");
        // Auto refresh is turned off and on, yet 10 s later nothing is recorded: the bidding
        // banner neither reloads nor shows by itself.
        a.stopAutoRefreshShow();
        a.startAutoRefreshShow();
        idle(10_000);
        events();
        a.onFinishClearCache();
        assertEquals(0, root.getChildCount());
        // The core's next round on the same adapter bids again and waits for its show.
        MaxAd.nextNetwork = "AppLovin";
        // 0.0052 is far below the 0.8 floor but comes back unchanged, because only a Facebook fill
        // is raised.
        MaxAd.nextRevenue = 0.0052;
        a.startRequestAd();
        idle(0);
        events("success");
        assertEquals(0.0052, a.getSDKPrice(), 0);
        assertTrue(ShadowLog.getLogsForTag("Statistic").stream()
                .anyMatch(e -> e.msg.startsWith("ad_union_bid_success") && e.msg.contains("price=0.0052")));
        // The bid has loaded but adds no view; only startShowAd puts it into the root.
        assertEquals(0, root.getChildCount());
        a.startShowAd();
        events("show");
        assertEquals(1, root.getChildCount());
        MaxAd.nextError = new MaxError(204, "no fill");
        // A fresh adapter takes the error; its failure is reported with the MaxError code, 204.
        new AppLovinBannerAdapter(root, act, plat(859, true), l, adz).startRequestAd();
        idle(0);
        events("fail:204");
    }

    @Test
    public void nativeBannerRendersShowsAndClicks() {
        // The native form renders its own view into the root; it bids with the default 0.01
        // revenue and clearing the cache removes the view.
        MaxNativeBannerC2S a = new MaxNativeBannerC2S(root, act, plat(145, true), l, adz);
        a.startRequestAd();
        idle(0);
        events("success");
        assertEquals(0.01, a.getSDKPrice(), 0);
        a.startShowAd();
        root.getChildAt(0).performClick();
        events("show", "click");
        a.onFinishClearCache();
        assertEquals(0, root.getChildCount());
    }

    /** Rewarded (859): bid, show, reward; the paid revenue reaches the price report and the core's eCPM. */
    @Test
    public void c2sRewardedLoadsShowsRewardsAndReportsRevenue() {
        MaxAd.nextNetwork = "Mintegral";
        MaxAd.nextRevenue = 0.3;
        MaxRewardedVideoAdapter a = new MaxRewardedVideoAdapter(act, plat(859, true), l, adz);
        a.startRequestAd();
        // 500 ms covers the delay with which the C2S adapter passes its fill on.
        idle(500);
        events("success");
        assertEquals(0.3, a.getSDKPrice(), 0);
        a.startShowAd();
        idle(0);
        events("videoStarted", "click", "videoCompleted", "rewarded", "close");
        // The same 0.3 reaches both outputs; as a report price it is 0.3 times one million,
        // "300000".
        assertEquals(0.3, AdsManager.getInstance().getEcpm(5), 0);
        assertEquals("300000", ReportManager.getInstance().getPrice("z_Mintegral_"));
    }

    /** A C2S ad still loading at its timeout stays in the cache; the next request for the unit takes it over. */
    @Test
    public void c2sTimedOutLoadIsTakenOverByNextRequest() {
        // The first adapter of each pair has its own listener, so the test can prove it never
        // hears the result; the second reports to l.
        BaseAdsAdapter[] rewarded = {new MaxRewardedVideoAdapter(act, plat(859, true), new RecordingCoreListener(), adz),
                new MaxRewardedVideoAdapter(act, plat(859, true), l, adz)};
        BaseAdsAdapter[] inters = {new MaxC2SInterstitialAdapter(act, plat(242, true), new RecordingCoreListener(), adz),
                new MaxC2SInterstitialAdapter(act, plat(242, true), l, adz)};
        for (BaseAdsAdapter[] pair : Arrays.asList(rewarded, inters)) {
            // A 1000 ms load delay keeps the first load in flight when both timeouts fire.
            MaxAd.loadDelayMs = 1000;
            pair[0].startRequestAd();
            pair[0].requestC2STimeOut();
            pair[0].timeOut();
            // While that load is pending, the second adapter for the same unit sees the unit as
            // requesting.
            assertTrue(pair[1].isRequestingC2SInstanceAds());
            idle(1000);
            // When the delayed load finishes at 1000 ms, the flag clears and the filled ad waits
            // for the next request.
            assertFalse(pair[1].isRequestingC2SInstanceAds());
            // Reset before the next request, and before the interstitial pair, so only the first
            // load of each pair is delayed.
            MaxAd.loadDelayMs = 0;
            pair[1].startRequestAd();
            idle(500);
            pair[1].startShowAd();
            idle(0);
            // The interstitial pair is expected to give the same sequence as the rewarded pair.
            events("success", "videoStarted", "click", "videoCompleted", "rewarded", "close");
            assertTrue(((RecordingCoreListener) pair[0].coreListener).events.isEmpty());
        }
    }

    /** A C2S ad that filled just before its timeout is not parked: the next request for the unit loads its own. */
    @Test
    public void c2sAdFilledBeforeItsTimeoutIsNotParked() {
        BaseAdsAdapter[][] pairs = {
                {new MaxRewardedVideoAdapter(act, plat(859, true), new RecordingCoreListener(), adz), new MaxRewardedVideoAdapter(act, plat(859, true), l, adz)},
                {new MaxC2SInterstitialAdapter(act, plat(242, true), new RecordingCoreListener(), adz), new MaxC2SInterstitialAdapter(act, plat(242, true), l, adz)}};
        for (BaseAdsAdapter[] pair : pairs) {
            pair[0].startRequestAd();
            idle(100); // filled; the adapter passes the fill on 500 ms later
            pair[0].requestC2STimeOut();
            pair[0].timeOut();
            // A fill that arrived before the timeout leaves nothing pending for the unit, so the
            // second adapter starts a load of its own.
            assertFalse(pair[1].isRequestingC2SInstanceAds());
            pair[1].startRequestAd();
            idle(500);
            events("success");
        }
    }

    @Test
    public void waterfallRewardedLoadsShowsRewardsOrFails() {
        // This constructor takes the zone before the listener, the reverse of the banner adapters.
        AppLovinRewardedAdapter a = new AppLovinRewardedAdapter(act, plat(760, false), adz, l);
        a.startRequestAd();
        // 200 ms is enough for the waterfall load to answer.
        idle(200);
        a.startShowAd();
        idle(0);
        events("success", "videoStarted", "click", "videoCompleted", "rewarded", "close");
        MaxAd.nextError = new MaxError(-1, "timeout");
        a.startRequestAd();
        idle(200);
        // A waterfall rewarded failure is reported with the error message, here "timeout", where
        // the bidding banner reported the code.
        events("fail:timeout");
    }

    /** The app-open splash in both forms: waterfall success, bidding success with its price, failure. */
    @Test
    public void maxSplashLoadsShowsOrFails() {
        MaxSplashAdapter a = new MaxSplashAdapter(root, act, plat(760, false), adz, l);
        a.startRequestAd();
        idle(0);
        // The show records a click because clickOnShow is set in setUp.
        a.startShowAd();
        idle(0);
        events("success", "show", "click", "close");
        MaxSplashAdapter b = new MaxSplashAdapter(root, act, plat(859, true), adz, l);
        b.startRequestAd();
        idle(0);
        events("success");
        // The bidding splash reports its price, which is the default revenue of 0.01, and does not
        // show.
        assertEquals(0.01, b.getSDKPrice(), 0);
        MaxAd.nextError = new MaxError(-1, "none");
        b.startRequestAd();
        idle(0);
        events("fail:none");
    }

    /** The waterfall splash shows itself once loaded, but not after the core's timeout; the bidding one only bids. */
    @Test
    public void appLovinSplashShowsOnLoadOrBids() {
        AppLovinSplashAdapter late = new AppLovinSplashAdapter(root, act, plat(760, false), adz, l);
        late.startRequestAd();
        // The timeout comes before the looper runs, so the load answers after it and nothing is
        // recorded.
        late.timeOut();
        idle(0);
        events();
        // No startShowAd call is made: the waterfall splash shows itself once loaded.
        new AppLovinSplashAdapter(root, act, plat(760, false), adz, l).startRequestAd();
        idle(0);
        events("success", "show", "click", "close");
        new AppLovinSplashAdapter(root, act, plat(859, true), adz, l).startRequestAd();
        idle(0);
        // The bidding form only reports a bid, with the default revenue 0.01 as its price.
        events("bid:0.01");
    }
}
