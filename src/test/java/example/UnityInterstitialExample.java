package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jaltavik.adapters.CoreAdapter;
import com.jaltavik.adapters.UnityInterstitialAdapter;
import com.jh.config.DAUJaltaVikDistribConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AdzConfig;

/**
 * The mediation core's part for one Unity interstitial: it builds the platform and ad-zone
 * configs, creates the adapter with a listener that prints each callback, requests the ad and
 * shows it after the success (against the Unity Ads stand-in in stubs/).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityInterstitialExample {
    @Test
    public void main() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DAUJaltaVikDistribConfig platform = new DAUJaltaVikDistribConfig();
        platform.platId = UnityInterstitialAdapter.JALTAVIK_ID;
        platform.adIdVals = "1234567,Interstitial_Android"; // Unity game id, placement id
        AdzConfig zone = new AdzConfig();
        zone.adzType = 1;
        zone.adzCode = "inter_level_end";

        UnityInterstitialAdapter[] adapter = new UnityInterstitialAdapter[1];
        DAUInterstitialCoreListener core = new DAUInterstitialCoreListener() {
            public void onReceiveAdSuccess(CoreAdapter<?> a) {
                System.out.println("core: ad loaded, showing it");
                adapter[0].startShowAd();
            }
            public void onReceiveAdFailed(CoreAdapter<?> a, String msg) { System.out.println("core: load failed: " + msg); }
            public void onShowAd(CoreAdapter<?> a) { System.out.println("core: ad shown"); }
            public void onShowAdError(CoreAdapter<?> a, int code, String msg) { System.out.println("core: show failed: " + msg); }
            public void onClickAd(CoreAdapter<?> a) { System.out.println("core: ad clicked"); }
            public void onCloseAd(CoreAdapter<?> a) {
                System.out.println("core: ad closed");
                a.onFinishClearCache();
            }
            public void onBidPrice(CoreAdapter<?> a, double price) { System.out.println("core: bid " + price); }
            public void onDisplayWinner(CoreAdapter<?> a, boolean isWin, String url) { System.out.println("core: auction " + isWin); }
        };

        adapter[0] = new UnityInterstitialAdapter(activity, platform, core, zone);
        System.out.println("core: request started: " + adapter[0].startRequestAd());
        shadowOf(Looper.getMainLooper()).idle(); // the SDK answers on the main looper
    }
}
