/*
 * Reads device identifiers from the telephony and Wi-Fi services and the build model. It caches
 * the model, IMEI, IMSI and MAC in static fields after the first non-null read, so later calls
 * skip the service. A null result is not cached, so the next call asks again. getMCCAndMNC is read
 * fresh on every call.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {
    private static String deviceMac;

    private static String deviceModel;

    private static String deviceImei;

    private static String deviceImsi;

    public static String getIMEICode(Context context) {

        if (deviceImei == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceImei = telephonyManager.getDeviceId();
        }
        return deviceImei;
    }

    public static String getIMSICode(Context context) {
        if (deviceImsi == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceImsi = telephonyManager.getSubscriberId();
        }
        return deviceImsi;
    }

    public static String getMACAddress(Context context) {
        if (deviceMac == null) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // Any failure, such as a null WifiManager, is printed and leaves deviceMac null;
                // the call returns null and tries again next time.
                deviceMac = wifiInfo.getMacAddress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deviceMac;
    }

    public static String getPhoneStyle(Context context) {
        if (deviceModel == null) {
            deviceModel = Build.MODEL;
        }
        return deviceModel;
    }

    /**
     * The SIM operator split into {MCC, MNC}, or null without one.
     */
    public static String[] getMCCAndMNC(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = telephonyManager.getSimOperator();
        // Needs at least five digits: the first three are the MCC and the rest the MNC, so "46001"
        // gives {"460", "01"}. An empty or short code gives null.
        if (op == null || op.length() < 5) {
            return null;
        }
        return new String[] {op.substring(0, 3), op.substring(3)};
    }
}
