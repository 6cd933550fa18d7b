/*
 * Checked, so every caller of decode must catch or declare it.
 */
package cn.uc.paysdk.common.security;

/**
 * Input that is not valid Base64.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
