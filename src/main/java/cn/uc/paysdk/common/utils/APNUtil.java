package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import org.apache.http.HttpHost;

public class APNUtil {
    public static final String APN_PROP_APN = "apn";
    public static final String APN_PROP_PROXY = "proxy";
    public static final String APN_PROP_PORT = "port";

    public static final String APN_NAME_CMWAP = "cmwap";
    public static final String APN_NAME_CMNET = "cmnet";
    public static final String APN_NAME_UNIWAP = "uniwap";
    public static final String APN_NAME_UNINET = "uninet";
    public static final String APN_NAME_CTWAP = "ctwap";
    public static final String APN_NAME_CTNET = "ctnet";
    public static final String APN_NAME_3GWAP = "3gwap";
    public static final String APN_NAME_3GNET = "3gnet";
    public static final String APN_NAME_WAP = "wap";
    public static final String APN_NAME_NET = "net";
    public static final String APN_NAME_WIFI = "wifi";
    public static final String APN_NAME_NONE = "none";

    /**
     * Sequential enum-style codes, unlike the PROXYTYPE values below.
     */
    public static final byte APNTYPE_NONE = 0x00000000;
    public static final byte APNTYPE_CMNET = 0x00000001;
    public static final byte APNTYPE_CMWAP = 0x00000002;
    public static final byte APNTYPE_WIFI = 0x00000003;
    public static final byte APNTYPE_UNINET = 0x00000004;
    public static final byte APNTYPE_UNIWAP = 0x00000005;
    public static final byte APNTYPE_NET = 0x00000006;
    public static final byte APNTYPE_WAP = 0x00000007;
    public static final byte APNTYPE_CTNET = 0x00000008;
    public static final byte APNTYPE_CTWAP = 0x00000009;

    /**
     * Each PROXYTYPE is a distinct power of two. getMProxyType results are compared with ==, not
     * as a bit mask.
     */
    public static final int PROXYTYPE_CMWAP = 1;
    public static final int PROXYTYPE_WIFI = 2;
    public static final int PROXYTYPE_CMNET = 4;
    public static final int PROXYTYPE_UNINET = 8;
    public static final int PROXYTYPE_UNIWAP = 16;
    public static final int PROXYTYPE_NET = 32;
    public static final int PROXYTYPE_WAP = 64;
    public static final int PROXYTYPE_DEFAULT = 128;
    public static final int PROXYTYPE_CTNET = 256;
    public static final int PROXYTYPE_CTWAP = 512;
    public static final int PROXYTYPE_3GWAP = 1024;
    public static final int PROXYTYPE_3GNET = 2048;
    private static final String CLASS_NAME = "APNUtil";
    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static native boolean isNetworkAvailable(Context context);

    /**
     * Returns false when there is no active network at all.
     */
    public static boolean isActiveNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null ? info.isAvailable() : false;
    }

    /**
     * Returns "MOBILE" when there is no active network, so a disconnected device reports the same
     * name as a mobile one.
     */
    public static String getNetWorkName(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null ? info.getTypeName(): "MOBILE";
    }
    public static native String getApn(Context context);

    public static native String getApnName(Context context);

    public static native String getApnProxyIP(Context context);

    public static native String getApnPort(Context context);

    /**
     * A null or empty proxy IP counts as no proxy.
     */
    public static boolean hasProxy(Context context) {
        String proxy = getApnProxyIP(context);
        return null != proxy && 0 < proxy.length();
    }

    /**
     * Wi-Fi never gets a proxy, even if the APN defines one.
     */
    public static boolean needSetProxy(Context context) {
        if (PROXYTYPE_WIFI == getMProxyType(context)) {
            return false;
        }
        return hasProxy(context);
    }

    /**
     * Takes host and port from the system default proxy, not from getApnProxyIP. Returns null when
     * no proxy is needed or the system reports no host.
     */
    public static HttpHost getDefaultProxyHost(Context context) {
        HttpHost defaultHost = null;
        if (APNUtil.needSetProxy(context)) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            if (proxyHost != null) {
                defaultHost = new HttpHost(proxyHost, proxyPort);
            }
        }
        return defaultHost;
    }

    public static native int getApnPortInt(Context context);

    public static native int getMProxyType(Context context);
}
