/*
 * Maps a shown Five ad's events to statistics. Each of the six public hooks sends a single event
 * that carries only its own name, and none of them reads the listener or view it is given.
 */
package com.jaltavik.adapters;

import com.common.common.utils.StatisticUtils;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;

import java.util.HashMap;

/**
 * The events of a shown LINE (Five) ad.
 */
public class LineAdEvents {

    /** Sends each event of the ad as a "line_ad_event" statistic named by the event. */
    public static class LineAdEventReporter {

        public static void reportViewThrough(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout view) {
            report("view_through");
        }

        public static void reportClick(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout view) {
            report("click");
        }

        public static void reportPause(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout view) {
            report("pause");
        }

        public static void reportPlay(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout view) {
            report("play");
        }

        public static void reportImpression(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout view) {
            report("impression");
        }

        public static void reportRemove(FiveAdCustomLayoutEventListener listener, FiveAdCustomLayout view) {
            report("remove");
        }

        /**
         * Every hook goes through here, so changing the statistic's name or parameters changes all
         * six at once.
         */
        private static void report(String event) {
            // A fresh map on each call, so the event carries no platform, ad zone or price keys,
            // unlike the adapters' report events.
            HashMap<String, Object> params = new HashMap<>();
            params.put("event", event);
            StatisticUtils.onNewEvent("line_ad_event", params);
        }
    }
}
