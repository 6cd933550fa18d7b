package cn.uc.paysdk.common.utils;

/**
 * Path handling is done entirely in native code.
 */
public class FileUtil {

    public static native void delete(String path);

}
