package com.common.route.age;

/**
 * Answers an age request with the age value and whether an answer button was clicked.
 */
public interface ShowAgeCallBack {
    void ageFinish(String ageValue, Boolean clickConfirm);
}
