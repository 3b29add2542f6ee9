package com.common.route.age;

import android.app.Activity;

/**
 * The age gate: shows the age question when needed and keeps the answer.
 */
public interface AgeProvider {
    String getAgeValue();

    void setAgeOptionListener(AgeOptionListener ageOptionListener);

    void showAge(Activity activity, String isNeedShow, ShowAgeCallBack callBack);
}
