/*
 * Deletes a path recursively, children before their folder, and ignores every failure because the
 * results of File.delete are never checked.
 */
package cn.uc.gamesdk.sa.util;

import java.io.File;

public class FileUtils {

    /**
     * Removes a file, or a folder with all it holds. A missing path is left alone.
     */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles gives null for a plain file or a missing path, so the recursion stops there.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }
}
