/*
 * Tests the Vungle interstitial and video adapters, the InMobi banner and the Fyber banner, each
 * backed by an init manager singleton. setUp clears the three singletons so every test begins with
 * no SDK initialised. Each test either lets the adapter's first request start the init or
 * initialises the manager beforehand. It then idles the main looper and checks the cumulative
 * event list in the RecordingCoreListener. Timeout tests call timeOut before the looper runs, so a
 * late load result is dropped.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.inmobi.ads.InMobiBanner;
import com.inneractive.api.ads.mediations.InneractiveManager;
import com.vungle.warren.Vungle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class VungleInmobiFyberAdaptersTest {
    private final RecordingCoreListener core = new RecordingCoreListener();
    private Activity act;
    private FrameLayout root;

    @Before
    public void setUp() throws Exception {
        // Each test starts with the SDKs not yet initialised.
        VungleManager.instance = null;
        InmobiAdManager.instance = null;
        // The Inneractive singleton is cleared through reflection, unlike the two fields above
        // that are assigned directly.
        Field f = InneractiveManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(act);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * The events are not cleared, so each check lists everything recorded since the test began.
     */
    private void assertEvents(String... expected) {
        assertEquals(Arrays.asList(expected), core.events);
    }

    @Test
    public void vungleInterstitialRetriesUntilSdkReadyThenLoadsAndShows() {
        VungleInterstitialAdapter a = new VungleInterstitialAdapter(act, RecordingCoreListener.adz(2, "inter"),
                RecordingCoreListener.plat(111, "app1,inter1"), core);
        // With the SDK not ready, the request is declined; idling now runs only what is due, and
        // nothing loads yet.
        assertFalse(a.startRequestAd());
        idle();
        assertEvents();
        // Moving the clock 10 s forward runs the retried request, which loads.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEvents("success");
        assertTrue(a.isLoaded());
        a.startShowAd();
        idle();
        // A Vungle interstitial show records no click, only show and close.
        assertEvents("success", "show", "close");
        a.onFinishClearCache();
    }

    @Test
    public void vungleVideoFindsSdkReadyLoadsShowsAndRewards() {
        // The manager is initialised before the adapter exists, so the first request is accepted
        // at once.
        VungleManager.getInstance("app1");
        idle();
        VungleVideoAdapter a = new VungleVideoAdapter(act, RecordingCoreListener.adz(3, "video"),
                RecordingCoreListener.plat(111, "app1,vid1"), core);
        assertTrue(a.startRequestAd());
        idle();
        a.startShowAd();
        idle();
        assertEvents("success", "videoStarted", "videoCompleted", "rewarded", "close");
        // Closed before its end, the next video gives no reward.
        core.events.clear();
        a.startRequestAd();
        idle();
        // With playToEnd off, the video closes before its end, and neither videoCompleted nor
        // rewarded is recorded.
        Vungle.playToEnd = false;
        a.startShowAd();
        idle();
        assertEvents("success", "videoStarted", "close");
        a.onFinishClearCache();
    }

    @Test
    public void vungleLoadErrorFails() {
        VungleManager.getInstance("app1");
        idle();
        // The exception's message becomes the failure reason.
        Vungle.nextError = new RuntimeException("no fill");
        VungleVideoAdapter a = new VungleVideoAdapter(act, RecordingCoreListener.adz(3, "video"),
                RecordingCoreListener.plat(111, "app1,vid2"), core);
        assertTrue(a.startRequestAd());
        idle();
        assertEvents("fail:no fill");
        assertFalse(a.isLoaded());
    }

    private InmobiBannerAdapter inmobi() {
        // The first field of the config string, "acc1", is the account that the manager is
        // initialised with in the next tests.
        return new InmobiBannerAdapter(root, act, RecordingCoreListener.adz(1, "banner"),
                RecordingCoreListener.plat(106, "acc1,1234"), core);
    }

    @Test
    public void inmobiBannerDeclinedUntilSdkReadyThenLoadsIntoRootAndCloses() {
        InmobiBannerAdapter a = inmobi();
        // The first request is declined and only starts the SDK init.
        assertFalse(a.startRequestAd());
        idle();
        assertTrue(a.startRequestAd());
        idle();
        assertEvents("success");
        // The adapter puts a container into the root and the InMobi banner inside it.
        ViewGroup container = (ViewGroup) root.getChildAt(0);
        assertTrue(container.getChildAt(0) instanceof InMobiBanner);
        // In this setup, clicking the banner records "close" and no "click".
        container.getChildAt(0).performClick();
        assertEvents("success", "close");
        a.onFinishClearCache();
    }

    @Test
    public void inmobiBannerFailsAndDropsResultAfterTimeout() {
        InmobiAdManager.getInstance(act, "acc1");
        idle();
        InMobiBanner.nextError = "No fill";
        InmobiBannerAdapter a = inmobi();
        a.startRequestAd();
        idle();
        assertEvents("fail:No fill");
        a.startRequestAd();
        // The timeout before the looper runs makes the adapter drop the second "No fill", so the
        // list keeps one entry.
        a.timeOut();
        idle();
        assertEvents("fail:No fill");
    }

    private FyberBannerAdapter fyber() {
        return new FyberBannerAdapter(root, act, RecordingCoreListener.adz(1, "banner"),
                RecordingCoreListener.plat(678, "55,66"), core);
    }

    @Test
    public void fyberBannerInitsOnFirstRequestThenLoadsIntoRootAndClicks() {
        FyberBannerAdapter a = fyber();
        // The first request is declined and starts the Inneractive init, which is done after one
        // idle.
        assertFalse(a.startRequestAd());
        idle();
        assertTrue(InneractiveManager.getInstance().isInit());
        assertTrue(a.startRequestAd());
        idle();
        assertEvents("success");
        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        // A click on the banner inside its container records click, then close.
        assertEvents("success", "click", "close");
        a.onFinishClearCache();
    }

    @Test
    public void fyberBannerMapsErrorsAndDropsResultAfterTimeout() {
        InneractiveManager.getInstance().init(act, "55");
        idle();
        FyberBannerAdapter a = fyber();
        // One adapter is reused for three requests, each failing with a different error code.
        for (InneractiveErrorCode code : new InneractiveErrorCode[]{InneractiveErrorCode.NO_FILL,
                InneractiveErrorCode.CONNECTION_ERROR, InneractiveErrorCode.SERVER_INTERNAL_ERROR}) {
            InneractiveAdSpot.nextError = code;
            a.startRequestAd();
            idle();
        }
        // NO_FILL and CONNECTION_ERROR each have their own message; another code falls back to a
        // message that ends with the code's name.
        assertEvents("fail:无填充", "fail:网络错误", "fail:不知道啥错误：SERVER_INTERNAL_ERROR");
        InneractiveAdSpot.nextError = InneractiveErrorCode.NO_FILL;
        a.startRequestAd();
        a.timeOut();
        idle();
        // The fourth result, answered after timeOut, is dropped, so three events remain and no
        // view was added.
        assertEquals(3, core.events.size());
        assertEquals(0, root.getChildCount());
    }
}
