package com.jh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's GDPR state as a consent tool stores it (IAB TCF v2 keys in the default preferences).
 */
public class ConsentManager {
    private static final ConsentManager instance = new ConsentManager();

    public static ConsentManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** GDPR applies to the user. */
    public boolean isLocationEea(Context context) {
        return prefs(context).getInt("IABTCF_gdprApplies", 0) == 1;
    }

    /** Consent to purposes 1, 3 and 4 (store info, build and use an ads profile). */
    public boolean isAllowPersonalAds(Context context) {
        String consents = prefs(context).getString("IABTCF_PurposeConsents", "");
        return consents.length() >= 4 && consents.charAt(0) == '1' && consents.charAt(2) == '1' && consents.charAt(3) == '1';
    }
}
