/*
 * Each field holds an Intent extra name. The fields are static but not final, so code can reassign
 * one at run time and every reader then sees the new name.
 */
package cn.uc.paysdk.face.commons;

/**
 * The keys of the Intents handed to SDKCore. PaySdkBridge reads them by field name.
 */
public class SDKProtocolKeys {
    public static String APP_ID = "app_id";
    public static String APP_KEY = "app_key";
    public static String CHANNEL_ID = "channel_id";
    public static String CP_INFO = "cp_info";
    public static String SIGN = "sign";
    public static String PAY_CODE = "pay_code";
    public static String PRODUCT_NAME = "product_name";
    public static String CP_ORDER_ID = "cp_order_id";
}
