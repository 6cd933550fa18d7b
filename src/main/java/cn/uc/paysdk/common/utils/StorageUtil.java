/*
 * Reports free and total bytes, through StatFs, for the external storage root, the app's external
 * and internal files directories, or any path. Unreadable paths give 0 instead of an exception.
 * The SD card counts only when it is mounted and writable.
 */
package cn.uc.paysdk.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {
    public static long getAvailableSdCardSize() {
        long freeSpace = 0l;

        // An unmounted or read-only card gives 0 without calling StatFs.
        if (!isSDCardAvaliable()) {
            return freeSpace;
        }

        String sdRoot = Environment.getExternalStorageDirectory().getPath();
        freeSpace = getFileAvailableSize(sdRoot);

        return freeSpace;
    }

    /**
     * Uses the app-specific external directory; 0 when it is unavailable. The context must be non-null.
     */
    public static long getExternalStorageAvaliableSize(Context context) {
        File esDir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is not available, which is reported
        // as 0.
        if (esDir == null) {
            return 0;
        }
        String esPath = esDir.getAbsolutePath();
        return getFileAvailableSize(esPath);
    }

    public static long getInternalStorageAvaliableSize(Context context) {
        String path = context.getFilesDir().getAbsolutePath();
        return getFileAvailableSize(path);
    }

    public static boolean isSDCardAvaliable() {
        boolean flag = false;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) && Environment.getExternalStorageDirectory().canWrite()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Free bytes of the file system holding path; 0 when it cannot be read.
     */
    @SuppressLint("NewApi")
    public static long getFileAvailableSize(String path) {
        try {
            // getAvailableBytes counts the bytes free to apps, which can be fewer than all free
            // blocks. It needs API level 18, and the lint warning for that is suppressed.
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    @SuppressLint("NewApi")
    public static long getFileTotalSize(String path) {
        try {
            // Same 0 fallback as getFileAvailableSize, but for the file system's full size.
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
