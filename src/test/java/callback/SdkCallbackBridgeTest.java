/*
 * Robolectric tests of SdkCallbackBridge. Each callback becomes one call into the running
 * MainGameAct, logged under the MainGameAct tag as the method name, a space, then a JSON argument,
 * which the tests parse back. The tests check key names and values, and that errorCode is left out
 * for -1 and actionTime is left out on success. They also check that lists arrive as JSON arrays,
 * and that nothing is logged when ActManager holds no activity.
 */
package callback;

import static org.junit.Assert.*;

import com.common.common.act.v2.ActManager;
import com.common.game.MainGameAct;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkCallbackBridgeTest {
    /**
     * One shared bridge instance serves every test.
     */
    private final SdkCallbackBridge bridge = SdkCallbackBridge.getInstance();

    /** The last call handed to the game: method name, then the JSON text. */
    private static String[] lastCall() {
        // Only the latest entry counts. Splitting at the first space keeps a JSON argument that
        // contains spaces whole. Returns null when nothing was logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainGameAct");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg.split(" ", 2);
    }

    /**
     * Fails unless the last call went to this method, then parses its argument as a JSON object.
     */
    private static JSONObject lastMap(String method) throws Exception {
        String[] call = lastCall();
        assertEquals(method, call[0]);
        return new JSONObject(call[1]);
    }

    @Test
    public void callbackReachesStartedGameAct() throws Exception {
        // Starting the activity makes it the target that later bridge calls reach.
        Robolectric.buildActivity(MainGameAct.class).setup();
        // The resulting map carries state, city and lng (114.1 here) under those key names.
        bridge.onLocation(0, "CN", "Guangdong", "Shenzhen", "518000", 22.5, 114.1);
        JSONObject map = lastMap("locationCallback");
        assertEquals("Guangdong", map.getString("state"));
        assertEquals("Shenzhen", map.getString("city"));
        assertEquals(114.1, map.getDouble("lng"), 0);
        bridge.onScreenSizeChanged(1080, 1920);
        // Width 1080 and height 1920 come back with 1920 under "height".
        assertEquals(1920, lastMap("notifyScreenSizeChanged").getInt("height"));
    }

    @Test
    public void noCurrentActDropsMapAndListCallbacks() {
        // With no current activity, both a map-style and a list-style callback are dropped, so
        // nothing is logged.
        ActManager.getInstance().setAct(null);
        bridge.onBannerShow();
        bridge.onRefundProduct(Collections.emptyList());
        assertNull(lastCall());
    }

    @Test
    public void payFailedLeavesOutErrorCodeForMinusOne() throws Exception {
        Robolectric.buildActivity(MainGameAct.class).setup();
        // Code -1 leaves errorCode out of the map, while code 6 is sent as errorCode 6.
        bridge.onPayFailed("o1", -1, "cancel");
        JSONObject map = lastMap("payFailedCallback");
        assertFalse(map.has("errorCode"));
        assertEquals("cancel", map.getString("msg"));
        bridge.onPayFailed("o1", 6, "error");
        assertEquals(6, lastMap("payFailedCallback").getInt("errorCode"));
    }

    @Test
    public void afterVideoForms() throws Exception {
        Robolectric.buildActivity(MainGameAct.class).setup();
        // The timed form sends result 0 with actionTime 99; the success form sends videoFlag 3,
        // result 1 and no actionTime.
        bridge.onVideoPlayedAt(3, 99L);
        JSONObject at = lastMap("afterVideo");
        assertEquals(0, at.getInt("result"));
        assertEquals(99L, at.getLong("actionTime"));
        bridge.onVideoPlayedSuccess(3);
        JSONObject success = lastMap("afterVideo");
        assertEquals(3, success.getInt("videoFlag"));
        assertEquals(1, success.getInt("result"));
        assertFalse(success.has("actionTime"));
    }

    @Test
    public void listCallbacksPassTheListThrough() throws Exception {
        Robolectric.buildActivity(MainGameAct.class).setup();
        // Lists pass through as JSON arrays in their original order, so the second entry reads
        // orderId "b".
        List<Map<String, String>> orders = List.of(Map.of("orderId", "a"), Map.of("orderId", "b"));
        bridge.onFixOrdersByPlat(orders);
        String[] call = lastCall();
        assertEquals("getFixOrdersByPlatCallback", call[0]);
        JSONArray list = new JSONArray(call[1]);
        assertEquals("b", list.getJSONObject(1).getString("orderId"));
        bridge.onGivenGiftQuery(orders);
        // Gift queries go to getQryGivenGiftCallback.
        assertEquals("getQryGivenGiftCallback", lastCall()[0]);
    }
}
