/*
 * onResume counts and sets the flag; onPause only clears it.
 */
package com.tendcloud.tenddata;

import android.app.Activity;

/** Stand-in for the analytics service: it counts the sessions it is told of and sends nothing. */
public class TalkingDataGA {
    public static int sessions;
    public static boolean inSession;

    public static void onResume(Activity activity) {
        sessions++;
        inSession = true;
    }

    public static void onPause(Activity activity) {
        inSession = false;
    }
}
