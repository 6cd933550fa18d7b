package cn.uc.paysdk.common.utils;

import java.io.File;

public class FileUtil {

    /**
     * Removes a file, or a folder with what it holds. A null or missing path is left alone.
     */
    public static void delete(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

}
