// Stand-in for Umeng analytics' MobclickAgent (the real 7.5.4 jar fails JVM bytecode verification
// under Robolectric): logs pages and events in debug mode.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean sDebug;
    private static boolean sActivityDurationTrack = true;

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
            onPageStart(context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (sActivityDurationTrack) {
            onPageEnd(context.getClass().getSimpleName());
        }
    }

    /**
     * Unlike Umeng analytics, which records and uploads events, this stub only writes them to the
     * debug log, and only once debug mode is on.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        log("event: " + eventId + " " + attributes);
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
