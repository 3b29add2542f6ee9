/*
 * Robolectric tests of AgeDialogProvider and ForceUpdateChecker, run on a started MainGameAct.
 * Online parameters are written straight into the online-params preferences file. The stored age
 * record lives under IS_AGE_ABOVE_13, where "4" marks that the dialog was shown. Events are
 * checked through their Statistic log text, and the upgrade tests read the store intent the button
 * starts.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.MainGameAct;

import dialog.AgeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgeAndUpgradeTest {
    /**
     * One day in milliseconds, 86,400,000, used to backdate the last show time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Activity act;
    private final SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
    /**
     * Collects callback values in arrival order from both the option listener and the age
     * callback.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    /**
     * commit writes synchronously, so the code under test sees the value on the very next line.
     */
    private static void online(String key, String value) {
        UserApp.curApp().getSharedPreferences(BaseActivityHelper.ONLINE_PARAMS_FILE, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    /**
     * An event matches only by its exact log text, for example "age_dialog
     * {type=age_dialog_show}".
     */
    private static boolean reported(String event) {
        return ShadowLog.getLogsForTag("Statistic").stream().anyMatch(l -> l.msg.equals(event));
    }

    /**
     * Runs pending main-looper work so that effects of a click happen before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Enables age control and shows the dialog with argument "1". Before returning the dialog, it
     * checks that the record was set to "4" and that the show event was logged.
     */
    private AgeDialog askAge(AgeDialogProvider provider) {
        online("age_control", "1");
        provider.setAgeOptionListener(answers::add);
        provider.showAge(act, "1", (value, confirm) -> { answers.add(value); answers.add(confirm); });
        assertEquals("4", prefs.getString("IS_AGE_ABOVE_13", null));
        assertTrue(reported("age_dialog {type=age_dialog_show}"));
        return (AgeDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showAgeAsksStoresAndReportsTheAnswer() {
        AgeDialogProvider provider = new AgeDialogProvider();
        askAge(provider).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The callback's value and flag come first ("1", true), then the option listener's single
        // entry (true).
        assertEquals(List.of("1", true, true), answers);
        // Answering Yes replaces the shown marker "4" with "1".
        assertEquals("1", prefs.getString("IS_AGE_ABOVE_13", null));
        assertEquals("1", provider.getAgeValue());
        assertTrue(reported("age_dialog {type=age_above_click}"));
    }

    @Test
    public void closingTheAgeDialogIsItsOwnAnswer() {
        // Cancelling counts as answer "3" with flag false, and the option listener also gets
        // false.
        askAge(new AgeDialogProvider()).cancel();
        idle();
        assertEquals(List.of("3", false, false), answers);
        assertEquals("3", prefs.getString("IS_AGE_ABOVE_13", null));
        assertTrue(reported("age_dialog {type=age_dialog_close}"));
    }

    @Test
    public void showAgeAnswersStoredValueWhenNotNeeded() {
        // Stored "2" with argument "0": no dialog appears, and the callback gets the stored value
        // with flag false.
        online("age_control", "1");
        prefs.setString("IS_AGE_ABOVE_13", "2");
        new AgeDialogProvider().showAge(act, "0", (value, confirm) -> { answers.add(value); answers.add(confirm); });
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("2", false), answers);
    }

    /** Whether showAge shows the dialog for the stored record, last shown daysAgo. */
    private boolean shows(String record, long daysAgo) {
        // The call leaves the record at "4" only when it showed the dialog, so that is the return
        // value.
        online("age_control", "1");
        prefs.setString("IS_AGE_ABOVE_13", record);
        prefs.setLong("show_dialog_time", System.currentTimeMillis() - daysAgo * DAY);
        new AgeDialogProvider().showAge(act, "1", null);
        return "4".equals(prefs.getString("IS_AGE_ABOVE_13", null));
    }

    @Test
    public void unansweredRecordsShowAgainAfterTheDialogInterval() {
        // Record "3" shown moments ago shows again while no interval is set.
        assertTrue(shows("3", 0));
        // With a one-day interval, record "0" shown today stays hidden, while "4" shown a day ago
        // shows. The interval setting persists for the rest of the test.
        online("age_dialog_interval", "1");
        assertFalse(shows("0", 0));
        assertTrue(shows("4", 1));
    }

    @Test
    public void answeredRecordsShowAgainOnlyAfterTheirRetryInterval() {
        // Record "2" waits out the two-day child retry interval: hidden after one day, shown after
        // two. Record "1" stays hidden even after 30 days.
        online("child_retry_interval", "2");
        assertFalse(shows("2", 1));
        assertTrue(shows("2", 2));
        assertFalse(shows("1", 30));
    }

    /**
     * Turns forced upgrade on and checks state 1 on show and state 2 after tapping the button. It
     * then returns the ACTION_VIEW intent that the tap started.
     */
    private Intent upgradeAndDismiss(ForceUpdateChecker checker) {
        online("ForceUpgrade", "1");
        checker.startCheck(act);
        assertTrue(checker.isShowing());
        assertTrue(reported("app_force_upgrade {state=1}"));
        checker.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(checker.isShowing());
        assertTrue(reported("app_force_upgrade {state=2}"));
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void forceUpgradeOpensTheNamedAppPage() {
        online("UpgradeAppID", "com.other.game");
        // UpgradeAppID chooses which store page the button opens.
        assertEquals("market://details?id=com.other.game", upgradeAndDismiss(new ForceUpdateChecker()).getDataString());
    }

    @Test
    public void forceUpgradeOpensOwnPageWithoutUpgradeAppId() {
        // Without UpgradeAppID, the store page is the app's own package.
        assertEquals("market://details?id=com.chinesechess.xiangqi.battle",
                upgradeAndDismiss(new ForceUpdateChecker()).getDataString());
    }

    @Test
    public void noUpgradeDialogUnlessForceUpgradeIsOne() {
        // ForceUpgrade "0" starts no dialog and logs nothing to show.
        online("ForceUpgrade", "0");
        ForceUpdateChecker checker = new ForceUpdateChecker();
        checker.startCheck(act);
        assertFalse(checker.isShowing());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
