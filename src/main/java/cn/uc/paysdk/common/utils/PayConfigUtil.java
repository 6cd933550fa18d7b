/*
 * Loads the SDK's public and private keys from the asset UCPaySDK/pay.png through native code and
 * hands them to a LoadCallback. The loading and parsing are native; the Java side gives the
 * callback type and decryptKey. decryptKey turns a Base64 value into text and passes it to the
 * native M9 decoder.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;

import cn.uc.paysdk.common.security.Base64;
import cn.uc.paysdk.common.security.SecurityUtil;

public class PayConfigUtil {

    private final static String KEY_PUB_KEY  = "PUB";
    private final static String KEY_PRI_KEY  = "PRI";
    private final static String PATH = "UCPaySDK/pay.png";

    public interface LoadCallback {
        public void onPublicKeyLoaded(String base64DecodedKey);
        public void onPrivateKeyLoaded(String base64DecodedKey);
    }

    private static String decryptKey(String encoded) {
        try {
            // The decoded bytes become a String in the default charset before the M9 decode. Any
            // failure, bad Base64 included, becomes the RuntimeException below, and the cause is
            // not kept.
            return SecurityUtil.decodeM9(new String(Base64.decode(encoded)));
        } catch (Exception e) {
            throw new RuntimeException("解密密钥失败");
        }
    }

    public static native boolean load(Context context, LoadCallback callback) throws Exception;

    private static native boolean analyseKVs(String path, LoadCallback callback);
}
