package com.common.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's page in the store.
 */
public class StoreNavigator {
    /**
     * Opens the store page of appId, in the store app storePackage when one is given.
     */
    public static void openAppPage(Activity activity, String appId, String storePackage, boolean newTask) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
        if (!TextUtils.isEmpty(storePackage)) {
            intent.setPackage(storePackage);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    public static void openOwnStorePage(Activity activity) {
        openAppPage(activity, activity.getPackageName(), CommonUtil.getChannelApp(), false);
    }
}
