package com.common.common.utils;

import java.util.HashMap;

/**
 * Analytics events; each one is written to the log with its parameters.
 */
public class StatisticUtils {
    public static void onNewEvent(String eventId, HashMap<String, Object> params) {
        DebugLog.logWithTag("Statistic", eventId + " " + params);
    }
}
