/*
 * Reads the application's manifest meta-data once in init and keeps it in a static field. get
 * reads ints from it with a fallback, so get before init, or after a failed lookup, answers the
 * default.
 */
package cn.uc.gamesdk.sa.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's settings: the meta-data of the application in its manifest.
 */
public class SettingsReader {
    private static Bundle settings;

    public static void init(Context ctx) {
        try {
            settings = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            settings = null;
        }
    }

    public static int get(String key, int defaultValue) {
        // metaData is itself null when the manifest declares none, and the null check covers that
        // case too.
        return settings == null ? defaultValue : settings.getInt(key, defaultValue);
    }
}
