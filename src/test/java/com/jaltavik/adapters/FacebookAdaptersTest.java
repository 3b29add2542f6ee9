/*
 * Exercises the Facebook bidding rewarded adapter and the Facebook rewarded-video and interstitial
 * adapters. The tests step through SDK init, bid request building, load and show, and a
 * RecordingCoreListener records each callback. FacebookSdkManager's singleton is cleared before
 * each test so that init starts afresh. Static fields on the SDK classes make the next show click
 * or the next load fail. JUnit builds a new instance for each test, so act, core and adz,
 * including adz's customParams, are fresh every time.
 */
package com.jaltavik.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.ads.BidderTokenProvider;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.jh.adapters.FacebookInterstitialAdapter;
import com.jh.adapters.FacebookVideoAdapter;
import com.jh.config.DAUJaltaVikDistribConfig;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import bidding.S2SBidRequest;
import bidding.S2SBidResult;
import config.AdzConfig;
import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class FacebookAdaptersTest {
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecordingCoreListener core = new RecordingCoreListener();
    private final AdzConfig adz = RecordingCoreListener.adz(3, "video");

    @Before
    public void freshSdk() {
        FacebookSdkManager.instance = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bksVideoBidsLoadsWithPayloadShowsRewardsCloses() {
        DAUJaltaVikDistribConfig plat = RecordingCoreListener.plat(737, "123_456,x");
        // plat.price becomes the bid floor only because bks_return_floor_price is set to "1" on
        // the next line.
        plat.price = 0.5;
        adz.customParams.put("bks_return_floor_price", "1");
        FacebookBksVideoAdapter a = new FacebookBksVideoAdapter(act, plat, core, adz);
        assertNull(a.preLoadBid()); // the SDK is not initialised yet: init starts, no bid
        idle();
        // The request carries the whole first id as placementId and the part before its
        // underscore, "123", as appId. platId and wfName are built from the plat id 737.
        S2SBidRequest req = a.preLoadBid();
        assertEquals(BidderTokenProvider.getBidderToken(act), req.token);
        assertEquals("123_456", req.placementId);
        assertEquals("123", req.appId);
        assertEquals("737", req.platId);
        assertEquals(0.5, req.bidFloor, 0);
        assertEquals("Facebook_737", req.wfName);

        // The bid price 1.2 reaches the listener as "bid:1.2" before any load starts.
        a.onBidResult(new S2SBidResult(1.2, "b1", "nurl", "lurl", "payload", null));
        assertTrue(a.startRequestAd());
        idle();
        assertTrue(a.isLoaded());
        a.startShowAd();
        idle();
        assertEquals(Arrays.asList("bid:1.2", "success", "videoStarted", "videoCompleted", "rewarded"), core.events);
        // The close arrives late, so it shows up only after idleFor advances the main looper clock
        // by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("close", core.events.get(5));
        a.onFinishClearCache();
        // Clearing the cache drops the loaded ad.
        assertFalse(a.isLoaded());
    }

    @Test
    public void bksBidNeedsTwoIdsAndSendsFloorOnlyWhenAsked() {
        // Init finishes up front with an empty app id, so preLoadBid answers at once.
        FacebookSdkManager.getInstance().initSDK(act, "", null);
        idle();
        // With a single id the adapter builds no request.
        assertNull(new FacebookBksVideoAdapter(act, RecordingCoreListener.plat(737, "123_456"), core, adz).preLoadBid());
        S2SBidRequest req = new FacebookBksVideoAdapter(act, RecordingCoreListener.plat(737, "123_456,x"), core, adz).preLoadBid();
        // This adz has no bks_return_floor_price entry, so the floor is 0 and wfName stays null.
        assertEquals(0, req.bidFloor, 0);
        assertNull(req.wfName);
    }

    @Test
    public void videoInitsLoadsShowsReportsClickRewardClose() {
        FacebookVideoAdapter a = new FacebookVideoAdapter(act, adz, RecordingCoreListener.plat(664, "pid,x"), core);
        // Unlike the bidding adapter, this one returns true while init is still running, and the
        // load finishes once idle drains the main looper.
        assertTrue(a.startRequestAd());
        idle();
        assertTrue(a.isLoaded());
        // The next show reports a click, which lands between "videoStarted" and "videoCompleted".
        RewardedVideoAd.clickNextShow = true;
        a.startShowAd();
        idle();
        assertEquals(Arrays.asList("success", "videoStarted", "click", "videoCompleted", "rewarded", "close"), core.events);
        a.onFinishClearCache();
    }

    @Test
    public void interstitialInitsLoadsShowsReportsClickClose() {
        FacebookInterstitialAdapter a = new FacebookInterstitialAdapter(act, adz, RecordingCoreListener.plat(664, "pid,x"), core);
        assertTrue(a.startRequestAd());
        idle();
        InterstitialAd.clickNextShow = true;
        a.startShowAd();
        idle();
        assertEquals(Arrays.asList("success", "show", "click", "close"), core.events);
        a.onFinishClearCache();
    }

    @Test
    public void failedOrExpiredAdIsNotShown() {
        // One id without a second part is refused outright.
        assertFalse(new FacebookVideoAdapter(act, adz, RecordingCoreListener.plat(664, "pid"), core).startRequestAd());
        // The no-fill error reaches the listener as "fail:No fill", and the show that follows
        // reports nothing.
        InterstitialAd.nextError = "No fill";
        FacebookInterstitialAdapter inter = new FacebookInterstitialAdapter(act, adz, RecordingCoreListener.plat(664, "pid,x"), core);
        inter.startRequestAd();
        idle();
        inter.startShowAd();
        idle();
        FacebookVideoAdapter video = new FacebookVideoAdapter(act, adz, RecordingCoreListener.plat(664, "pid,x"), core);
        video.startRequestAd();
        idle();
        // After an hour of simulated time, showing the held video reports no callbacks, so only
        // its earlier "success" is recorded.
        ShadowSystemClock.advanceBy(Duration.ofHours(1)); // the loaded video is invalidated
        video.startShowAd();
        idle();
        assertEquals(Arrays.asList("fail:No fill", "success"), core.events);
    }
}
