/*
 * Tests the Mintegral reward video and interstitial video adapters from request through load, show
 * and reward, recording every callback in a RecordingCoreListener. Each config string has three
 * comma-separated fields, and the third is the unit. A completed show must give exactly the SHOWN
 * sequence.
 */
package com.jaltavik.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.RecordingCoreListener.adz;
import static testutil.RecordingCoreListener.plat;

import android.app.Activity;
import android.os.Looper;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdaptersTest {
    /**
     * The full event order of a loaded ad that is shown, clicked, watched to the end, rewarded and
     * closed.
     */
    private static final List<String> SHOWN = List.of("success", "videoStarted", "click", "videoCompleted", "rewarded", "close");
    private final RecordingCoreListener core = new RecordingCoreListener();
    private Activity act;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Both handlers' flags are static and set before each test, so every show records the
        // click that SHOWN expects.
        MBRewardVideoHandler.clickOnShow = true;
        MBInterstitialVideoHandler.clickOnShow = true;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoLoadsShowsAndRewards() {
        MintegralRewardVideoAdapter a = new MintegralRewardVideoAdapter(act, plat(661, "app1,key1,unit1"), core, adz(4, "video4"));
        assertTrue(a.startRequestAd());
        idle();
        // The creative id is "req-" followed by the unit, the third field of the config string.
        assertEquals("req-unit1", a.creativeId);
        a.startShowAd();
        idle();
        assertEquals(SHOWN, core.events);
        a.onFinishClearCache();
    }

    @Test
    public void interstitialVideoFailsThenLoadsShowsAndRewards() {
        // Only the next load fails: the events are cleared, and a second adapter for the same unit
        // then loads and shows normally.
        MBInterstitialVideoHandler.failNextLoad = "no fill";
        new MintegralInterstitialVideoAdapter(act, plat(241, "app1,key1,unit2"), core, adz(4, "video5")).startRequestAd();
        idle();
        assertEquals(List.of("fail:no fill"), core.events);
        core.events.clear();
        MintegralInterstitialVideoAdapter a = new MintegralInterstitialVideoAdapter(act, plat(241, "app1,key1,unit2"), core, adz(4, "video5"));
        a.startRequestAd();
        idle();
        a.startShowAd();
        idle();
        assertEquals(SHOWN, core.events);
        a.onFinishClearCache();
    }
}
