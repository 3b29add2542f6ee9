package com.jh.utils;

import com.common.common.utils.SharedPreferencesUtil;

public class UserAgeUtil {
    /** The age gate's stored answer: "1" 13 or older, "2" under 13. */
    public static final String AGE_KEY = "IS_AGE_ABOVE_13";

    public static boolean isAgeRestrictedUser() {
        return "2".equals(SharedPreferencesUtil.getInstance().getString(AGE_KEY, "0"));
    }
}
