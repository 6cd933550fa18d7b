/*
 * install only writes one info log line.
 */
package com.secneo.mmb;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the packer's runtime, which unpacks the protected code at start; nothing is packed
 * here, so install only notes that it ran.
 */
public class Helper {
    public static void install(Application app) {
        Log.i("Helper", "install " + app.getPackageName());
    }
}
