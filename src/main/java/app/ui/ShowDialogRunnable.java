/*
 * Runs on the UI thread to create the upgrade dialog and store it in the checker, where isShowing
 * reads it. It attaches a DismissListener, reports the show event and then shows the dialog.
 */
package app.ui;

import android.app.Activity;

import dialog.UpgradeDialog;

class ShowDialogRunnable implements Runnable {
    final ForceUpdateChecker forceUpdateChecker;
    final Activity activity;

    ShowDialogRunnable(ForceUpdateChecker forceUpdateChecker, Activity activity) {
        this.forceUpdateChecker = forceUpdateChecker;
        this.activity = activity;
    }

    @Override
    public void run() {
        forceUpdateChecker.dialog = new UpgradeDialog(activity);
        // The listener is set before show, so dismissing this dialog always triggers the skip
        // report and the store navigation.
        forceUpdateChecker.dialog.setOnDismissListener(new DismissListener(this));
        forceUpdateChecker.reportShowEvent();
        forceUpdateChecker.dialog.show();
    }
}
