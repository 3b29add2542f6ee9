/*
 * Tests the Unity Ads init, privacy and interstitial and banner adapters. UnityInitManager is a
 * shared singleton, and the UnityAds and MetaData classes keep static state. setUp therefore
 * clears the singleton, the committed metadata and the one-shot failure flags before each test.
 * Adapters ask the init manager before loading, so the first request of a test may only start the
 * init. The looper is idled after every step so callbacks are recorded in order.
 */
package com.jaltavik.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testutil.RecordingCoreListener.adz;
import static testutil.RecordingCoreListener.plat;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testutil.RecordingCoreListener;

@RunWith(RobolectricTestRunner.class)
public class UnityAdaptersTest {
    private Activity activity;
    private final RecordingCoreListener core = new RecordingCoreListener();

    @Before
    public void setUp() {
        // Without this reset, an SDK initialised in one test would already count as ready in the
        // next.
        UnityInitManager.instance = null;
        MetaData.committed.clear();
        UnityAds.failNextInit = UnityAds.failNextLoad = UnityAds.failNextShow = null;
        UnityAds.clickOnShow = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sdkInitSendsConsentOfEeaUserAndAgeFlag() {
        // GDPR applies under these IAB consent keys, which init reads from the app's default
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(UserApp.curApp()).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1000").commit();
        SharedPreferencesUtil.getInstance().setString("IS_AGE_ABOVE_13", "2");
        SdkInitAdapter init = new SdkInitAdapter();
        init.updatePrivacyStates(); // before init: nothing is sent
        assertFalse(MetaData.committed.containsKey("user.nonbehavioral"));

        // The init runs with this game id; idle lets its completion callback run.
        init.initAdsSdk(UserApp.curApp(), "game1");
        idle();
        assertEquals("game1", UnityAds.gameId);
        assertTrue(UnityInitManager.getInstance().isInit());
        // At init, the stored purpose consents are committed as gdpr.consent false.
        assertEquals(false, MetaData.committed.get("gdpr.consent"));
        init.updatePrivacyStates();
        // The age flag is committed only when updatePrivacyStates runs after the init.
        assertEquals(true, MetaData.committed.get("user.nonbehavioral"));
    }

    @Test
    public void initFailureKeepsErrorAndMessage() {
        UnityAds.failNextInit = "bad game id";
        String[] answer = new String[1];
        // On failure, the callback receives the error message as its argument.
        UnityInitManager.getInstance().initSDK(activity, "g", new ApplovinInitHelper.InitCallback() {
            public void onInitSucceed(Object t) { answer[0] = "ok"; }
            public void onInitFail(Object t) { answer[0] = "fail:" + t; }
        });
        idle();
        assertEquals("fail:bad game id", answer[0]);
        assertFalse(UnityInitManager.getInstance().isInit());
        // The manager keeps both the error kind and the message of the failed init.
        assertEquals(UnityAds.UnityAdsInitializationError.INTERNAL_ERROR, UnityInitManager.getInstance().getError());
        assertEquals("bad game id", UnityInitManager.getInstance().getMessage());
        assertFalse(MetaData.committed.containsKey("gdpr.consent")); // not an EEA user
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        // A config with no placement after the comma is declined at once.
        assertFalse(new UnityInterstitialAdapter(activity, plat(642, "g,"), core, adz(1, "inter")).startRequestAd());
        UnityInterstitialAdapter adapter = new UnityInterstitialAdapter(activity, plat(642, "g,p1"), core, adz(1, "inter"));
        assertTrue(adapter.startRequestAd());
        idle();
        assertTrue(adapter.isLoaded());
        UnityAds.clickOnShow = true;
        adapter.startShowAd();
        // isLoaded turns false as soon as the show starts, before any callback has run.
        assertFalse(adapter.isLoaded());
        idle();
        adapter.onFinishClearCache();
        assertEquals(Arrays.asList("success", "show", "click", "close"), core.events);
    }

    @Test
    public void interstitialLoadFailureAndShowFailure() {
        UnityInterstitialAdapter adapter = new UnityInterstitialAdapter(activity, plat(642, "g,p1"), core, adz(1, "inter"));
        UnityAds.failNextLoad = "no fill";
        adapter.startRequestAd();
        idle();
        // The failure uses up failNextLoad, so the next request on the same adapter loads.
        assertFalse(adapter.isLoaded());
        adapter.startRequestAd();
        idle();
        UnityAds.failNextShow = "video error";
        adapter.startShowAd();
        idle();
        // A show failure is reported with its message and is still followed by close.
        assertEquals(Arrays.asList("fail:no fill", "success", "showError:video error", "close"), core.events);
    }

    @Test
    public void bannerLoadsIntoRootViewAndIsDestroyedOnClear() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        UnityBannerAdapter adapter = new UnityBannerAdapter(root, activity, plat(642, "g,b1"), adz(0, "banner"), core);
        assertFalse(adapter.startRequestAd()); // starts the init only
        idle();
        UnityAds.failNextLoad = "no fill";
        // It returns true even though this load will fail, because true means the request was
        // started.
        assertTrue(adapter.startRequestAd());
        idle();
        assertTrue(adapter.startRequestAd());
        idle();
        adapter.startShowAd();
        idle();
        // The shown banner is the root's only child, and clearing the cache removes it.
        assertEquals(1, root.getChildCount());
        root.getChildAt(0).performClick();
        adapter.onFinishClearCache();
        assertEquals(0, root.getChildCount());
        assertEquals(Arrays.asList("fail:no fill", "success", "show", "click"), core.events);
    }
}
