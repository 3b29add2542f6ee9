/*
 * Drives the Admob banner, rewarded-video and native-splash adapters under Robolectric through
 * load, show, click, close and failure, and records each callback in a RecordingCoreListener.
 * Static fields on BaseAdView, RewardedAd and AdLoader decide how the next load or show turns out.
 * setUp resets these fields, and it resets AdmobSdkManager so that each test starts with an
 * uninitialised SDK. Work the adapters post to the main looper runs only when idle() drains it.
 * That is why each call is followed by idle(), which steps through init, load and show in order.
 * Price reporting is checked through lines logged under the Statistic tag.
 */
package com.jaltavik.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.RecordingCoreListener.adz;
import static testutil.RecordingCoreListener.plat;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.jh.adapters.AdmobNativeSplashAdapter;
import com.jh.adapters.AdmobVideoAdapter;
import com.jh.report.ShowPriceReporter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import config.AdzConfig;
import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdaptersTest {
    private Activity activity;
    private RelativeLayout root;
    private final RecordingCoreListener core = new RecordingCoreListener();

    /**
     * Clearing the singleton makes the next adapter start SDK init again. Setting adapterClassName
     * to Admob's own adapter name makes fills look unmediated. A revenueMicros of 25000 is the
     * value later seen as "price=25000" and as the show price "25000".
     */
    @Before
    public void setUp() {
        AdmobSdkManager.instance = null;
        BaseAdView.nextError = null;
        BaseAdView.adapterClassName = AdmobRequestHelper.ADMOB_ADAPTER_NAME;
        BaseAdView.revenueMicros = 25000;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Robolectric's main looper is paused, so callbacks the adapters post stay queued until this
     * runs every task that is due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The message must start with the event name plus a space, so "ad_price" cannot match a longer
     * event name. An empty param matches any line of that event.
     */
    private static boolean logged(String event, String param) {
        return ShadowLog.getLogsForTag("Statistic").stream().anyMatch(l -> l.msg.startsWith(event + " ") && l.msg.contains(param));
    }

    @Test
    public void bannerLoadsIsAddedAtItsSizeClicksOnceAndReportsPrice() {
        AdmobBannerAdapter adapter = new AdmobBannerAdapter(root, activity, plat(108, "unit1"), core, adz(0, "banner"));
        assertFalse(adapter.startRequestAd()); // starts the SDK init only
        idle();
        // Once init has run, the same adapter's request starts a load and returns true.
        assertTrue(adapter.startRequestAd());
        idle();
        adapter.startShowAd();
        idle();
        View banner = root.getChildAt(0);
        // The height is 50 dp converted to pixels with rounding: at density 1.0 it is (int)(50 +
        // 0.5) = 50, and at 1.5 it is (int)(75 + 0.5) = 75.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density + 0.5f), banner.getLayoutParams().height);
        assertTrue(logged("ad_price", "price=25000,1"));
        banner.performClick(); // the stand-in reports a click and an open
        adapter.onFinishClearCache();
        assertEquals(0, root.getChildCount());
        // The single performClick records only one "click", and the clear adds no "close" for this
        // adapter.
        assertEquals(Arrays.asList("success", "show", "click"), core.events);
    }

    @Test
    public void bannerLoadFailureAndFilteredPrice() {
        // Init finishes before the adapter exists, so each startRequestAd below goes straight to a
        // load.
        AdmobSdkManager.getInstance().initSDK(activity, "", null);
        idle();
        AdzConfig zone = adz(0, "banner");
        zone.priceFilterMap.put(AdmobRequestHelper.ADMOB_ADAPTER_NAME.toLowerCase(), 0.01); // 0.025 is above
        AdmobBannerAdapter adapter = new AdmobBannerAdapter(root, activity, plat(108, "unit1"), core, zone);
        // Only the next load sees this error: the first request fails with code 3 and the second
        // loads, which gives "fail" and then "success".
        BaseAdView.nextError = new LoadAdError(3, "No fill");
        adapter.startRequestAd();
        idle();
        assertTrue(logged("ad_load_error", "code=3"));
        adapter.startRequestAd();
        idle();
        adapter.startShowAd();
        idle();
        // With the 0.01 filter entry keyed by the lower-cased adapter name, no ad_price line of
        // any kind is logged for this show.
        assertFalse(logged("ad_price", ""));
        assertEquals(Arrays.asList("fail:FailedToLoad = 3", "success", "show"), core.events);
    }

    @Test
    public void banner2MediatedFillKeepsPriceForShowIdAndClosesOnClear() {
        // The loaded ad now names a Facebook mediation adapter as its source, and the test checks
        // that its show price is still recorded.
        BaseAdView.adapterClassName = "com.google.ads.mediation.facebook.FacebookMediationAdapter";
        AdzConfig zone = adz(0, "banner");
        zone.adzId = "z2";
        AdmobBannerAdapter2 adapter = new AdmobBannerAdapter2(root, activity, plat(108, "unit2"), core, zone);
        assertTrue(adapter.startRequestAd()); // loads once the init is done
        idle();
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        idle();
        // The 25000 from revenueMicros is stored as the string "25000" under the zone's adzId
        // "z2".
        assertEquals("25000", ShowPriceReporter.getInstance().getShowPrice("z2"));
        root.getChildAt(0).performClick();
        adapter.onFinishClearCache();
        assertEquals(0, root.getChildCount());
        // Unlike AdmobBannerAdapter, this adapter reports "close" when its cache is cleared.
        assertEquals(Arrays.asList("success", "show", "click", "close"), core.events);
    }

    @Test
    public void videoLoadsShowsRewardsClosesAndFailedShowCloses() {
        // In the id string "v1," the part after the comma is empty, so the request is refused
        // before any init starts.
        assertFalse(new AdmobVideoAdapter(activity, adz(2, "video"), plat(108, "v1,"), core).startRequestAd()); // no app id
        AdmobVideoAdapter adapter = new AdmobVideoAdapter(activity, adz(2, "video"), plat(108, "v1,app1"), core);
        assertFalse(adapter.startRequestAd()); // starts the SDK init with app1
        idle();
        // The next rewarded load fails with code 3, which reaches the listener as
        // "RewardedVideoAdFailedToLoad = 3". The request after it loads.
        RewardedAd.failNextLoad = 3;
        assertTrue(adapter.startRequestAd());
        idle();
        assertTrue(adapter.startRequestAd());
        idle();
        assertTrue(adapter.isLoaded());
        adapter.startShowAd();
        idle();
        // Showing uses up the rewarded ad, so isLoaded turns false until another request loads.
        assertFalse(adapter.isLoaded());
        adapter.startRequestAd();
        idle();
        // The failing show is reported only as "close", with no video or reward events.
        RewardedAd.failNextShow = 1;
        adapter.startShowAd();
        idle();
        adapter.onFinishClearCache();
        assertEquals(Arrays.asList("fail:RewardedVideoAdFailedToLoad = 3", "success",
                "videoStarted", "rewarded", "videoCompleted", "close", "success", "close"), core.events);
    }

    @Test
    public void nativeSplashLaysOutAssetsOverActivityAndEndsOnClickAndSkip() {
        AdmobNativeSplashAdapter adapter = new AdmobNativeSplashAdapter(root, activity, adz(3, "splash"), plat(110, "s1,app1"), core);
        assertFalse(adapter.startRequestAd());
        idle();
        assertTrue(adapter.startRequestAd());
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash view is added to the activity's content frame after the test's root, at index
        // 1, not inside root.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) content.getChildAt(1);
        // Asset views are looked up by the numeric ids the adapter assigns. The text at 10001
        // reads "s1", the first part of the id string.
        assertEquals("s1", ((TextView) adView.findViewById(10001)).getText().toString());
        assertEquals("Body", ((TextView) adView.findViewById(10003)).getText().toString());
        assertNotNull(((ImageView) adView.findViewById(10000)).getDrawable());
        ViewGroup skip = adView.findViewById(10008);
        // The skip container's first child shows the seconds left, and its second child is the
        // skip button clicked below.
        assertTrue(Integer.parseInt(((TextView) skip.getChildAt(0)).getText().toString()) <= 5); // countdown
        TextView cta = adView.findViewById(10006);
        assertEquals("Install", cta.getText().toString());
        cta.performClick();
        skip.getChildAt(1).performClick();
        idle();
        assertEquals(Arrays.asList("success", "show", "click", "close"), core.events);
    }

    @Test
    public void nativeSplashEndsWhenItsCountdownRunsOut() throws InterruptedException {
        AdmobNativeSplashAdapter adapter = new AdmobNativeSplashAdapter(root, activity, adz(3, "splash"), plat(110, "s1,app1"), core);
        adapter.startRequestAd();
        idle();
        adapter.startRequestAd();
        idle();
        // The countdown ticks on a real timer, once a second from 5 down to 0, then closes.
        for (int i = 0; i < 50 && !core.events.contains("close"); i++) {
            Thread.sleep(200);
            idle();
        }
        // Nothing is clicked, so the countdown alone produces the "close".
        assertEquals(Arrays.asList("success", "show", "close"), core.events);
    }

    @Test
    public void nativeSplashCountdownStopsWhenCleared() throws Exception {
        AdmobNativeSplashAdapter adapter = new AdmobNativeSplashAdapter(root, activity, adz(3, "splash"), plat(110, "s1,app1"), core);
        adapter.startRequestAd();
        idle();
        adapter.startRequestAd();
        idle();
        adapter.onFinishClearCache();
        // getDeclaredField reaches the private timer declared on AdmobNativeSplashAdapter itself,
        // and setAccessible lets the test read it.
        Field timer = AdmobNativeSplashAdapter.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // A cancelled timer refuses new tasks, so its countdown can close nothing afterwards.
        assertThrows(IllegalStateException.class, () -> ((Timer) timer.get(adapter)).schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }

    @Test
    public void nativeSplashLoadFailureAndLateLoadAfterTimeout() {
        // Init with app1 finishes before the request, so the failure below comes from the load
        // itself.
        AdmobSdkManager.getInstance().initSDK(activity, "app1", null);
        idle();
        AdmobNativeSplashAdapter adapter = new AdmobNativeSplashAdapter(root, activity, adz(3, "splash"), plat(110, "s1,app1"), core);
        AdLoader.failNextLoad = 3;
        adapter.startRequestAd();
        idle();
        // timeOut runs before idle, so this load can only finish after the adapter has timed out.
        // No "success" follows and the splash view is never added, so root stays the only child of
        // the content frame.
        adapter.startRequestAd();
        adapter.timeOut();
        idle();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(Arrays.asList("fail:onAdFailedToLoad3"), core.events);
    }
}
