/*
 * Reads SIM and line data from TelephonyManager. The phone number is cached after its first
 * non-null read; the carrier name, serial and SIM state are read fresh on each call.
 * getProvidersName maps the SIM operator code to one of three carrier names by its MCC and MNC.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfoUtil {

    private static String phoneNum;
    private static String providersName;

    public static String getNativePhoneNumber(Context context) {
        if (phoneNum == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNum = telephonyManager.getLine1Number();
        }
        return phoneNum;
    }

    /**
     * The carrier's name from the SIM operator, or "" for an unknown one or no SIM.
     */
    public static String getProvidersName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = telephonyManager.getSimOperator();
        // Reset on each call, so an unmatched code gives "" rather than a name left from an
        // earlier call.
        providersName = "";
        if (op == null) {
            return providersName;
        } else if (op.matches("4600[0278]")) {
            providersName = "中国移动";
        } else if (op.matches("4600[169]")) {
            providersName = "中国联通";
        } else if (op.matches("460(03|05|11)")) {
            providersName = "中国电信";
        }
        return providersName;
    }

    public static String getSN(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimSerialNumber();
    }

    public static boolean isSimExist(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // Only an absent SIM gives false; locked or unknown states still count as present.
        if (simState == TelephonyManager.SIM_STATE_ABSENT) {
            return false;
        }
        return true;
    }

    public static boolean isSimWorking(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        // True only in the READY state; absent, locked or unknown states give false.
        if (simState == TelephonyManager.SIM_STATE_READY) {
            return true;
        }
        return false;
    }
}
