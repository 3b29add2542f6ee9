package com.common.route.age;

/**
 * Told when the age dialog ends, with whether an answer button was clicked.
 */
public interface AgeOptionListener {
    void onResult(Boolean clickConfirm);
}
