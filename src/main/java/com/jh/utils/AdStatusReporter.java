/*
 * Sends load results through StatisticUtils from one shared instance. ad_load_error carries an
 * ErrorInfo's code and message, and ad_load_success carries no parameters.
 */
package com.jh.utils;

import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

/**
 * Load results of ads, sent as events.
 */
public class AdStatusReporter {
    private static final AdStatusReporter instance = new AdStatusReporter();

    public static AdStatusReporter getInstance() {
        return instance;
    }

    /**
     * Immutable code and message pair that reportErrorMsg sends as "code" and "msg".
     */
    public static class ErrorInfo {
        public final int code;
        public final String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public void reportErrorMsg(ErrorInfo info) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", info.code);
        params.put("msg", info.message);
        StatisticUtils.onNewEvent("ad_load_error", params);
    }

    public void reportAdSuccess() {
        StatisticUtils.onNewEvent("ad_load_success", new HashMap<>());
    }
}
