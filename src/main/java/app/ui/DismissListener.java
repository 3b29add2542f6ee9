/*
 * When the forced-upgrade dialog is dismissed, reports the skip event and then opens a store page.
 * If UpgradeAppID, read during startCheck, is non-empty, it opens that app's page; otherwise it
 * opens the app's own store page. It reaches the checker and the activity through the
 * ShowDialogRunnable that created it.
 */
package app.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.DebugLog;
import com.common.common.utils.StoreNavigator;

class DismissListener implements DialogInterface.OnDismissListener {
    final ShowDialogRunnable showDialogRunnable;

    DismissListener(ShowDialogRunnable showDialogRunnable) {
        this.showDialogRunnable = showDialogRunnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 上报跳转弹窗事件
        showDialogRunnable.forceUpdateChecker.reportSkipEvent();
        // upgradeAppId is null when the online value is absent, and TextUtils.isEmpty treats null
        // and the empty string alike.
        if (!TextUtils.isEmpty(showDialogRunnable.forceUpdateChecker.upgradeAppId)) {
            DebugLog.logWithTag(ForceUpdateChecker.logTag, "onDismiss: 跳转指定的页面 " + showDialogRunnable.forceUpdateChecker.upgradeAppId);
            // 配置了 UpgradeAppID，跳转指定的页面
            StoreNavigator.openAppPage(showDialogRunnable.activity, showDialogRunnable.forceUpdateChecker.upgradeAppId, CommonUtil.getChannelApp(), false);
        } else {
            DebugLog.logWithTag(ForceUpdateChecker.logTag, "onDismiss:  跳转自己的商店页面 ");
            // 未配置 UpgradeAppID，跳转自己的商店页面
            StoreNavigator.openOwnStorePage(showDialogRunnable.activity);
        }
    }
}
