/*
 * Writes info-level logcat lines; log("SDK", "init", "done") writes "[init] done" under tag SDK.
 */
package cn.uc.gamesdk.sa.logs;

import android.util.Log;

public class LogUtil {

    /**
     * Logs msg under tag, prefixed with the step it belongs to.
     */
    public static void log(String tag, String step, String msg) {
        Log.i(tag, "[" + step + "] " + msg);
    }
}
