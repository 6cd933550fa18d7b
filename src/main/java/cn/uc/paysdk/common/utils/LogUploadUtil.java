package cn.uc.paysdk.common.utils;

/**
 * The boolean result reports whether the batch post succeeded.
 */
public class LogUploadUtil {
    public static native boolean postLogToRemoteServerByBatch(String url, String batchLog);

}
