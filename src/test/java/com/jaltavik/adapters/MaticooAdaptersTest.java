/*
 * Runs the Maticoo interstitial, rewarded and native banner adapters, and their server-to-server
 * bidding versions, through init, bid request, load, show and failure. A RecordingCoreListener
 * records the callbacks. setUp clears the MaticooSdkManager singleton and MaticooAds.nextError and
 * makes every show click, so a test causes a failure by setting nextError before the call.
 * bidLoadAndNotify holds the shared bidding steps and showClickClear the shared banner steps.
 * assertEvents clears the recorded list after each check, so each stage is asserted on its own.
 */
package com.jaltavik.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.RecordingCoreListener.adz;
import static testutil.RecordingCoreListener.plat;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.jh.view.BannerView2;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.RewardedVideoListener;
import com.maticoo.sdk.core.MaticooAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import bidding.S2SBidRequest;
import bidding.S2SBidResult;
import config.AdzConfig;
import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class MaticooAdaptersTest {
    private final RecordingCoreListener core = new RecordingCoreListener();
    private final AdzConfig adz = adz(2, "zone");
    private Activity act;
    private FrameLayout root;

    @Before
    public void setUp() {
        MaticooSdkManager.instance = null;
        MaticooAds.nextError = null;
        MaticooAds.clickOnShow = true;
        act = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(act);
        act.setContentView(root);
    }

    private static void idle() {
        // Advances the main looper by 200 ms of simulated time, which lets the init, load and show
        // callbacks in these tests run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), core.events);
        core.events.clear();
    }

    private void initSdk() {
        // Inits with the application and the same "app,pid" string the adapters use. Its first
        // part becomes MaticooAds.appKey.
        new AdsSdkInitAdapter().initAdsSdk((Application) RuntimeEnvironment.getApplication(), "app,pid");
        idle();
    }

    @Test
    public void initThroughAdsSdkInitAdapter() {
        // setUp cleared the singleton, so nothing is initialised yet.
        assertFalse(MaticooSdkManager.getInstance().isInit());
        initSdk();
        assertTrue(MaticooSdkManager.getInstance().isInit());
        assertEquals("app", MaticooAds.appKey);
    }

    @Test
    public void interstitialLoadsShowsClicksCloses() {
        ZMaticooInterstitialAdapter a = new ZMaticooInterstitialAdapter(act, plat(258, "app,pid"), core, adz);
        // Unlike the native banner, this adapter returns true while init is still running, and the
        // load finishes after idle.
        assertTrue(a.startRequestAd());
        idle();
        assertEvents("success");
        a.startShowAd();
        idle();
        assertEvents("show", "click", "close");
        a.onFinishClearCache();
        // After clearing, the adapter no longer holds a loaded ad.
        assertFalse(a.isLoaded());
    }

    @Test
    public void interstitialFailsAndReportsDisplayFailureWithClose() {
        ZMaticooInterstitialAdapter a = new ZMaticooInterstitialAdapter(act, plat(258, "app"), core, adz);
        // A single id is refused. The test then fixes the adapter's own config in place instead of
        // building a new adapter.
        assertFalse(a.startRequestAd());
        a.jaltaVikConfig.adIdVals = "app,pid";
        MaticooAds.nextError = new Error(3, "no fill");
        assertTrue(a.startRequestAd());
        idle();
        // The load error is formatted as "errcode: <code> errMsg: <message>".
        assertEvents("fail:errcode: 3 errMsg: no fill");
        // The failed load used up nextError, so this request loads.
        a.startRequestAd();
        idle();
        MaticooAds.nextError = new Error(4, "bad");
        a.startShowAd();
        idle();
        // A failed show is reported as showError, followed by close.
        assertEvents("success", "showError:errcode: 4 errMsg: bad", "close");
    }

    @Test
    public void rewardedLoadsShowsRewardsCloses() {
        MaticooRewardedVideoAdapter a = new MaticooRewardedVideoAdapter(act, plat(258, "app,vid"), core, adz);
        assertTrue(a.startRequestAd());
        idle();
        assertEvents("success");
        a.startShowAd();
        idle();
        assertEvents("videoStarted", "click", "rewarded", "videoCompleted", "close");
    }

    @Test
    public void rewardedFailsWhenSdkInitFails() {
        MaticooRewardedVideoAdapter a = new MaticooRewardedVideoAdapter(act, plat(258, "app,vid"), core, adz);
        assertTrue(a.startRequestAd());
        // The request is waiting on init when the init failure is delivered directly, so it fails
        // at once without any idling.
        MaticooSdkManager.getInstance().OnInitFaile("down");
        assertEvents("fail:onInitFail");
    }

    /** The S2S flow: bid request once the SDK is up, bid price, load, win or loss notice. */
    private void bidLoadAndNotify(CoreAdapter<?> a, boolean floor) {
        // Before init the adapter builds no request and starts init instead.
        assertNull(a.preLoadBid());
        idle();
        // The config price 0.8 becomes the bid floor only when a floor is expected.
        a.jaltaVikConfig.price = 0.8;
        S2SBidRequest req = a.preLoadBid();
        assertEquals("app", req.appId);
        assertEquals("pid", req.placementId);
        assertTrue(req.token.startsWith("token-pid-"));
        assertEquals("zone", req.zKey);
        assertEquals(floor ? 0.8 : 0, req.bidFloor, 0);
        assertEquals(floor, req.s2sReturnFloorPrice);
        // No bid result has arrived yet, so the load is refused.
        assertFalse(a.startRequestAd());
        // A loss notice before any bid arrives produces no event.
        a.receiveBidResult(false, 1, "7", null);
        a.onBidResult(new S2SBidResult(1.5, "bid1", "nurl", "lurl", null, null));
        assertTrue(a.startRequestAd());
        idle();
        assertEvents("bid:1.5", "success");
        // After a bid, the win notice reports the win URL and the loss notice the loss URL, each
        // as a winner event.
        a.receiveBidResult(true, 1, "7", null);
        a.receiveBidResult(false, 2, "7", null);
        assertEvents("winner:true:nurl", "winner:false:lurl");
    }

    @Test
    public void s2sInterstitialBidsLoadsShows() {
        MaticooS2SInterstitial a = new MaticooS2SInterstitial(act, plat(256, "app,pid"), core, adz);
        // The interstitial sends its floor by default, although adz has no s2s_return_floor_price
        // entry.
        bidLoadAndNotify(a, true);
        a.startShowAd();
        idle();
        assertEvents("show", "click", "close");
    }

    @Test
    public void s2sRewardedBidsWithoutFloorLoadsShows() throws Exception {
        // The value "0" turns the floor off for this adapter.
        adz.customParams.put("s2s_return_floor_price", "0");
        MaticooS2SRewardedAdapter a = new MaticooS2SRewardedAdapter(act, plat(256, "app,pid"), adz, core);
        bidLoadAndNotify(a, false);
        a.startShowAd();
        idle();
        assertEvents("videoStarted", "click", "rewarded", "videoCompleted", "close");
        // A show failure that carries no error object is still passed on.
        Field listener = MaticooS2SRewardedAdapter.class.getDeclaredField("mRewardedVideoListener");
        listener.setAccessible(true);
        ((RewardedVideoListener) listener.get(a)).onRewardedVideoAdShowFailed("pid", null);
        // With a null error the showError message is empty.
        assertEvents("showError:");
    }

    /** Shows the rendered banner in the root, clicks its title, then clears it out of the root. */
    private void showClickClear(BaseBannerAdapter a) {
        a.startShowAd();
        // The adapter adds its BannerView2 as root's first child.
        BannerView2 banner = (BannerView2) root.getChildAt(0);
        banner.findViewById(banner.getTitleResId()).performClick();
        assertEvents("show", "click");
        a.onFinishClearCache();
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void nativeBannerInitsLoadsRendersShowsClears() {
        MaticooNativeBanner a = new MaticooNativeBanner(root, act, plat(259, "app,pid"), core, adz);
        // This adapter refuses the first request, which only starts init.
        assertFalse(a.startRequestAd());
        idle();
        assertTrue(a.startRequestAd());
        idle();
        assertEvents("success");
        showClickClear(a);
    }

    @Test
    public void nativeBannerFails() {
        // Init finishes first, so the single request below reaches the load and its error.
        initSdk();
        MaticooNativeBanner a = new MaticooNativeBanner(root, act, plat(259, "app,pid"), core, adz);
        MaticooAds.nextError = new Error(5, "none");
        a.startRequestAd();
        idle();
        assertEvents("fail:errcode: 5 errMsg: none");
    }

    @Test
    public void s2sNativeBannerBidsLoadsRendersShowsClears() {
        MaticooNativeBannerAdapter a = new MaticooNativeBannerAdapter(root, act, plat(257, "app,pid"), adz, core);
        // This adapter's request carries no floor, although adz has no s2s_return_floor_price
        // entry.
        bidLoadAndNotify(a, false);
        showClickClear(a);
    }
}
