/*
 * Shows a forced-upgrade dialog when the online ForceUpgrade value is 1. startCheck reads and
 * caches that value, reads UpgradeAppID, and posts a ShowDialogRunnable to the UI thread. That
 * runnable builds the dialog, stores it in dialog, reports the show event and shows it.
 * DismissListener later reports the skip event and opens a store page. The package-private fields
 * and report methods are shared with those two classes.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.PriceFormatter;
import com.common.common.utils.DebugLog;
import com.common.route.upgrade.ForceUpdateProvider;

import dialog.UpgradeDialog;

import java.util.HashMap;

public class ForceUpdateChecker implements ForceUpdateProvider {
    static String logTag = "COM-ForceUpdateProvider";

    /**
     * Kept once it is non-empty; a null or empty value is read again on the next startCheck.
     */
    private String forceUpgradeConfig = null;

    /**
     * Read again each time a dialog is about to be posted, and read by DismissListener on
     * dismissal.
     */
    String upgradeAppId = null;
    UpgradeDialog dialog;

    /**
     * 强制升级弹窗展示事件上报
     */
    final void reportShowEvent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", "1");
        StatisticUtils.onNewEvent("app_force_upgrade", params);
        DebugLog.logWithTag(logTag, "强制升级弹窗展示事件上报");
    }

    /**
     * 强制升级弹窗跳转事件上报
     */
    final void reportSkipEvent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("state", "2");
        StatisticUtils.onNewEvent("app_force_upgrade", params);
        DebugLog.logWithTag(logTag, "强制升级弹窗跳转事件上报");
    }

    /**
     * 是否正在显示
     */
    @Override
    public boolean isShowing() {
        // The field is copied to a local so the null test and isShowing act on the same reference.
        Dialog shownDialog = dialog;
        return shownDialog != null && shownDialog.isShowing();
    }

    @Override
    public void startCheck(Activity activity) {
        if (TextUtils.isEmpty(forceUpgradeConfig)) {
            forceUpgradeConfig = PriceFormatter.toStringOrDefault(BaseActivityHelper.getOnlineConfigParams("ForceUpgrade"), null);
        }
        if ("1".equals(forceUpgradeConfig)) {
            // With a null activity nothing is shown and upgradeAppId keeps its earlier value.
            if (activity != null) {
                upgradeAppId = PriceFormatter.toStringOrDefault(BaseActivityHelper.getOnlineConfigParams("UpgradeAppID"), null);
                activity.runOnUiThread(new ShowDialogRunnable(this, activity));
            }
        }
    }
}
