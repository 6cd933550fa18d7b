/*
 * Wraps PackageManager lookups and the system installer for APK files. Version codes come back as
 * INVALID_VERSION_CODE (-1) instead of an exception when the context is null, the package is
 * missing or the archive cannot be parsed. The install methods start the platform's package viewer
 * on a file path, with or without a request code.
 */
package cn.uc.paysdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class PackageUtil {
    public static final int INVALID_VERSION_CODE = -1;
    private static final String TAG = "PackageUtil";

    public static int getPackageVersionCodeByName(Context context, String packageName) {
        int versionCode = INVALID_VERSION_CODE;
        PackageInfo packageInfo = null;
        if (context != null) {
            try {
                // NameNotFoundException leaves -1; other exceptions propagate to the caller.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return versionCode;
    }

    public static int getPackageVersionCode(Context context, String archivePath) {
        int versionCode = INVALID_VERSION_CODE;
        PackageInfo packageInfo;
        if (context == null || TextUtils.isEmpty(archivePath)) {
            return versionCode;
        }
        PackageManager pm = context.getPackageManager();
        // Reads an APK file that need not be installed; an unreadable archive gives null info and
        // leaves -1.
        packageInfo = pm.getPackageArchiveInfo(archivePath, 0);
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    public static int getPackageVersionCode(Context context) {
        // Needs a non-null context, unlike getPackageVersionCodeByName, because getPackageName is
        // called on it first.
        return getPackageVersionCodeByName(context, context.getPackageName());
    }

    /**
     * Opens the installer for the apk at path, for a result under reqCode when reqResult.
     */
    private static void installAPK(Activity act, String path, boolean reqResult, int reqCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri of the path with the APK MIME type, so the system opens its package
        // installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        if (reqResult) {
            // The result comes back in act's onActivityResult under reqCode.
            act.startActivityForResult(intent, reqCode);
        } else {
            act.startActivity(intent);
        }
    }

    public static void installAPK(Activity act, String path) {
        installAPK(act, path, false, 0);
    }

    public static void installAPK(Activity act, String path, int reqCode) {
        installAPK(act, path, true, reqCode);
    }

    public static String getPkgName(Context context) {
        // Falls back to "unKnown" if getPackageName throws, which includes a null context.
        String pkgName = "unKnown";
        try {
            pkgName = context.getPackageName();
        } catch (Exception e) {
        }
        return pkgName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean exist = false;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return exist;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // Also compares the returned name; any exception, including a package that is not
            // found, leaves false.
            if (pi != null && pi.packageName.equals(packageName)) {
                exist = true;
            }
        } catch (Exception e) {
        }
        return exist;
    }

}
