/*
 * Tests the IronSource LevelPlay rewarded adapters, both the client-to-server bidding one and the
 * waterfall one, plus the demand-only video adapter. A RecordingCoreListener collects their
 * callbacks. Static IronSource fields set in setUp give each load its network, ad unit, instance
 * id and revenue, and make each show click. Tests override these fields before the call that reads
 * them. idle(ms) advances the main looper's clock, so delayed work such as a parked load or a
 * later attempt runs only once enough time has passed. Prices and revenue are checked through
 * ReportManager, AdsManager and Statistic log lines.
 */
package com.jaltavik.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.RecordingCoreListener.adz;
import static testutil.RecordingCoreListener.plat;

import android.app.Activity;
import android.os.Looper;

import com.adv.core.AdsManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.jh.adapters.IronsourceVideoAdapter;
import com.jh.report.ReportManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdaptersTest {
    /**
     * The full event order of a shown rewarded ad while clickOnShow is set.
     */
    private static final List<String> SHOWN = List.of("success", "videoStarted", "click", "rewarded", "videoCompleted", "close");
    private final RecordingCoreListener core = new RecordingCoreListener();
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Every test uses adz 4, so the cached ad for "4" is removed to keep a parked ad from an
        // earlier test from being taken over.
        IronSourceManager.instance = null;
        IronSourceCachePool.removeIronSourceAds("4");
        IronSource.network = "ironsource";
        IronSource.adUnitId = "unit1";
        IronSource.instanceId = "inst1";
        IronSource.revenue = 0.25;
        IronSource.clickOnShow = true;
    }

    /**
     * Runs the main-looper tasks due within ms of simulated time. With 0, only what is due now
     * runs.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private LevelPlayRewardedAdapter c2s() {
        return new LevelPlayRewardedAdapter(act, plat(235, "key1,unit1"), adz(4, "video1"), core);
    }

    private static boolean logged(String event, String part) {
        // Unlike the other test classes, this matches the event as a bare prefix, with no trailing
        // space.
        return ShadowLog.getLogsForTag("Statistic").stream().anyMatch(l -> l.msg.startsWith(event) && l.msg.contains(part));
    }

    @Test
    public void c2sLoadsShowsAndImpressionReachesPriceAndRevenueReports() {
        IronSource.network = "unity";
        LevelPlayRewardedAdapter a = c2s();
        assertTrue(a.startRequestAd());
        idle(0);
        // The C2S price is the impression revenue of 0.25 set in setUp.
        assertEquals(0.25, a.getSDKPrice(), 0);
        a.startShowAd();
        idle(0);
        assertEquals(SHOWN, core.events);
        assertEquals(0.25, AdsManager.getInstance().getEcpm(4), 0);
        // The revenue 0.25 × 1,000,000 gives "250000". It is stored under "video1_unity_inst1",
        // built from the zone name, network and instance id.
        assertEquals("250000", ReportManager.getInstance().getPrice("video1_unity_inst1"));
        assertTrue(logged("ad_revenue", "network=unity"));
        a.onFinishClearCache();
    }

    @Test
    public void c2sTimeoutParksTheLoadAndTheNextRequestTakesItOver() {
        // SDK init finishes beforehand, so the first request starts its load at once.
        IronSourceManager.getInstance().initIronsourceJhSDK(act, "key1", () -> { });
        idle(0);
        LevelPlayRewardedAdapter first = c2s();
        first.startRequestAd();
        // The timeout comes before idle, so the load is still unfinished. Nothing reaches the
        // listener, the adapter stops counting as requesting, and the next request shows that the
        // load was parked.
        first.requestC2STimeOut();
        idle(0);
        assertTrue(core.events.isEmpty());
        assertFalse(first.isRequestingC2SInstanceAds());
        IronSource.revenue = 0.4; // a fresh load would bid 0.4; the parked ad carries 0.25
        LevelPlayRewardedAdapter next = c2s();
        // The new request takes the parked ad out of the pool at once, so the pool for "4" is
        // empty before any load completes. After 500 ms it reports success with the parked 0.25,
        // not the fresh 0.4.
        assertTrue(next.startRequestAd());
        assertNull(IronSourceCachePool.getIronSourceAds("4"));
        idle(500);
        assertEquals(List.of("success"), core.events);
        assertEquals(0.25, next.getSDKPrice(), 0);
    }

    @Test
    public void c2sMetaBelowFloorFillsAtFloorAndNoRevenueFails() {
        IronSource.network = "facebook";
        IronSource.revenue = 0.2;
        LevelPlayRewardedAdapter a = c2s();
        // A facebook fill at 0.2, below the 0.5 floor, is priced at the floor. The ad_filled_value
        // log still carries the network and the real 0.2.
        a.setFloorPrice(0.5);
        a.startRequestAd();
        idle(0);
        assertEquals(0.5, a.getSDKPrice(), 0);
        assertTrue(logged("ad_filled_value", "value=facebook,") && logged("ad_filled_value", ",0.2"));
        IronSource.network = "unity";
        IronSource.revenue = 0;
        // With zero revenue the unity fill is reported as a failure with an empty message, after
        // the first adapter's "success".
        c2s().startRequestAd();
        idle(0);
        assertEquals(List.of("success", "fail:"), core.events);
    }

    @Test
    public void waterfallFailsThenLoadsShowsAndReportsOwnPrice() {
        // The next load fails with 509, which reaches the listener as " onAdLoadFailed". The error
        // is used up, so the second adapter loads.
        IronSource.nextError = new IronSourceError(509, "no fill");
        new LevelPlayRewardedVideo(act, plat(734, "key1,unit1"), core, adz(4, "video2")).startRequestAd();
        idle(0);
        assertEquals(List.of("fail: onAdLoadFailed"), core.events);
        core.events.clear();
        LevelPlayRewardedVideo a = new LevelPlayRewardedVideo(act, plat(734, "key1,unit1"), core, adz(4, "video2"));
        a.startRequestAd();
        idle(0);
        a.startShowAd();
        idle(0);
        assertEquals(SHOWN, core.events);
        // The waterfall adapter logs its own price as 250000 from the 0.25 revenue, and its
        // revenue line names the default "ironsource" network.
        assertTrue(logged("ad_price", "250000,1"));
        assertTrue(logged("ad_revenue", "network=ironsource"));
        a.onFinishClearCache();
    }

    @Test
    public void demandOnlyRetriesBeforeSdkInitThenLoadsShowsAndKeepsLevelPlayOff() {
        IronsourceVideoAdapter a = new IronsourceVideoAdapter(act, adz(4, "video3"), plat(647, "key1,inst9"), core);
        IronSource.nextError = new IronSourceError(508, "Call initSDK first");
        assertTrue(a.startRequestAd());
        idle(0);
        // The 508 error reaches no listener. Advancing 10 seconds of simulated time lets a later
        // attempt load, so the show below works.
        assertTrue(core.events.isEmpty());
        idle(10000);
        a.startShowAd();
        idle(0);
        assertEquals(List.of("success", "videoStarted", "click", "videoCompleted", "rewarded", "close"), core.events);
        a.onFinishClearCache();
        // Once the demand-only adapter has run, a request from the LevelPlay adapter returns
        // false.
        assertFalse(c2s().startRequestAd());
    }
}
