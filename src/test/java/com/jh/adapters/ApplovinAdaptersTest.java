package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.jaltavik.adapters.AppLovinSdkManager;
import com.jh.config.DAUJaltaVikDistribConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import config.AdzConfig;
import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class ApplovinAdaptersTest {
    private Activity act;
    private RelativeLayout root;
    private final RecordingCoreListener l = new RecordingCoreListener();
    private final AdzConfig adz = RecordingCoreListener.adz(1, "z");
    private final DAUJaltaVikDistribConfig plat = RecordingCoreListener.plat(657, "zone1");

    /** Each test starts with the SDK not yet initialised. */
    @Before
    public void setUp() throws Exception {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(act);
        act.setContentView(root);
        AppLovinSdk.failNextLoad = 0;
        AppLovinSdk.clickOnShow = true;
        Field instance = AppLovinSdkManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void events(String... expected) {
        assertEquals(Arrays.asList(expected), l.events);
        l.events.clear();
    }

    /** Not ready: the request fails and starts the init; then the banner loads in the root view, shows and is clicked. */
    @Test
    public void bannerWaitsForSdkThenLoadsShowsAndClicks() {
        ApplovinBannerAdapter a = new ApplovinBannerAdapter(root, act, adz, plat, l);
        assertFalse(a.startRequestAd());
        idle(0);
        assertTrue(a.startRequestAd());
        idle(0);
        root.getChildAt(0).performClick();
        events("success", "show", "click");
        a.onFinishClearCache();
        assertEquals(0, root.getChildCount());
    }

    /** A banner timed out before its load answers drops the late result; a failure takes the view out. */
    @Test
    public void bannerDropsLateResultAndRemovesFailedView() {
        AppLovinSdkManager.getInstance(act);
        idle(0);
        ApplovinBannerAdapter late = new ApplovinBannerAdapter(root, act, adz, plat, l);
        late.startRequestAd();
        late.timeOut();
        idle(0);
        events("show"); // the view, left in place, still displays; the success is dropped
        late.onFinishClearCache();
        AppLovinSdk.failNextLoad = 204;
        new ApplovinBannerAdapter(root, act, adz, plat, l).startRequestAd();
        idle(0);
        events("fail:204");
        assertEquals(0, root.getChildCount());
    }

    /** Not ready: the request is retried 10 s later, then loads; the show is displayed, clicked and closed. */
    @Test
    public void interstitialRetriesUntilSdkReadyThenShows() {
        ApplovinInterstitialAdapter a = new ApplovinInterstitialAdapter(act, adz, plat, l);
        assertFalse(a.startRequestAd());
        idle(9_999);
        events();
        idle(1);
        assertTrue(a.isLoaded());
        a.startShowAd();
        idle(0);
        events("success", "show", "click", "close");
    }

    @Test
    public void videoRetriesUntilSdkReadyThenRewards() {
        ApplovinVideoAdapter a = new ApplovinVideoAdapter(act, adz, plat, l);
        assertFalse(a.startRequestAd());
        idle(10_000);
        a.startShowAd();
        idle(0);
        events("success", "videoStarted", "click", "videoCompleted", "rewarded", "close");
        AppLovinSdk.failNextLoad = 3;
        a.startRequestAd();
        idle(0);
        events("fail:3");
    }
}
