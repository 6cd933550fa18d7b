/*
 * Decodes standard Base64 with the Android codec. Its unchecked IllegalArgumentException becomes
 * the checked Base64DecoderException, so callers must handle bad input.
 */
package cn.uc.paysdk.common.security;

public class Base64 {

    public static byte[] decode(String source) throws Base64DecoderException {
        try {
            return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecoderException(e.getMessage());
        }
    }
}
