package com.sollefen.ebtv.utils;

import android.content.Context;
import android.util.Log;

/**
 * Debug logging. Callers include the Firebase services, which may run off the main thread, so
 * messages only go to logcat and are never shown as a Toast.
 */
public class Logs {
    private static final String TAG = "EBTV";

    /**
     * Logs the message tagged with the caller's class name. A null message is logged as "null".
     */
    public static void show(Context context, String message) {
        String tag = context != null ? context.getClass().getSimpleName() : TAG;
        Log.d(tag.isEmpty() ? TAG : tag, String.valueOf(message));
    }
}
