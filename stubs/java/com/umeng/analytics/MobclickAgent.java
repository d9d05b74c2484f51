// Stand-in for Umeng analytics' MobclickAgent (the real 7.5.4 jar fails JVM bytecode verification
// under Robolectric): counts the events in memory and logs pages and events in debug mode.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean sDebug;
    private static boolean sActivityDurationTrack = true;
    private static final Map<String, Integer> sEventCounts = new HashMap<>();

    public static void openActivityDurationTrack(boolean track) {
        sActivityDurationTrack = track;
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void onPageStart(String page) {
        log("page start: " + page);
    }

    public static void onPageEnd(String page) {
        log("page end: " + page);
    }

    public static void onResume(Context context) {
        if (sActivityDurationTrack) {
            log("page start: " + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (sActivityDurationTrack) {
            log("page end: " + context.getClass().getSimpleName());
        }
    }

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Integer count = sEventCounts.get(eventId);
        sEventCounts.put(eventId, count == null ? 1 : count + 1);
        log("event: " + eventId + " " + attributes);
    }

    /** How many times the event was sent in this process. */
    public static synchronized int getEventCount(String eventId) {
        Integer count = sEventCounts.get(eventId);
        return count == null ? 0 : count;
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
