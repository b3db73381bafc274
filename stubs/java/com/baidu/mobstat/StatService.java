// Stands in for Baidu's analytics StatService (com.baidu.mobstat): logs the calls instead of sending them.
package com.baidu.mobstat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class StatService {
    private static final String TAG = "StatService";

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init " + appKey + " " + channel);
    }

    /**
     * Only logs; unlike the SDK, where an unauthorized state holds back data collection, no other
     * call here checks this flag.
     */
    public static void setAuthorizedState(Context context, boolean authorized) {
        Log.i(TAG, "authorized " + authorized);
    }

    public static void onEvent(Context context, String eventId, String label, int duration, Map<String, String> attributes) {
        Log.i(TAG, "event " + eventId + " " + label + " " + duration + " " + attributes);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "page end " + pageName);
    }
}
