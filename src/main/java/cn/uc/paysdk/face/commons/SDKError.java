/*
 * Codes are grouped by thousand: 1000s for parameters and init, 2000s for pay, 3000s for network.
 */
package cn.uc.paysdk.face.commons;

/**
 * A failed pay SDK call: its code and message.
 */
public class SDKError extends Exception {
    public static final int INVALID_PARAMS = 1001;
    public static final int INIT_FAILED = 1002;
    public static final int PAY_FAILED = 2001;
    public static final int NETWORK_ERROR = 3001;

    /**
     * Kept beside the message so listeners can branch on the code instead of the text.
     */
    private final int code;

    public SDKError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
