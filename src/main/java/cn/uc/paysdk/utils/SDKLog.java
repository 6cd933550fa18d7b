/*
 * Thin debug-level logcat wrappers; d(tag, 3001, "timeout") writes "[3001] timeout".
 */
package cn.uc.paysdk.utils;

import android.util.Log;

public class SDKLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Logs msg with its event code.
     */
    public static void d(String tag, int code, String msg) {
        Log.d(tag, "[" + code + "] " + msg);
    }
}
