/*
 * Logs failures at error level under one tag and never throws.
 */
package cn.uc.gamesdk.sa.util;

import android.util.Log;

/**
 * Soft assertions: a failed check is logged with where it happened, and the caller goes on.
 */
public class Checks {
    private static final String TAG = "Checks";

    public static void verify(boolean condition) {
        if (!condition) {
            // The exception is only logged, never thrown, so the log line carries the stack trace
            // of the failing caller.
            Log.e(TAG, "check failed", new IllegalStateException());
        }
    }

    public static void report(Throwable e) {
        Log.e(TAG, "reported", e);
    }
}
