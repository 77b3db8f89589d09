// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry serves.
// It sends nothing: events are counted per event id for the running process, and in debug mode each
// call is written to the Android log under the tag "MobclickAgent", as the SDK's debug mode does.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Integer> eventCounts = new HashMap<String, Integer>();
    private static boolean debugMode;

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = eventCounts.get(eventId);
        eventCounts.put(eventId, count == null ? 1 : count + 1);
        log("event " + eventId + " #" + eventCounts.get(eventId));
    }

    /**
     * Logged even with debug mode off; the SDK uploads the error instead.
     */
    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "error reported", error);
    }

    public static void onKillProcess(Context context) {
        log("kill process, events: " + eventCounts);
    }

    public static void setDebugMode(boolean isDebug) {
        debugMode = isDebug;
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
