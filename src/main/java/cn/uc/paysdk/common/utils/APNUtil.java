/*
 * Reads the active network and the system's default proxy to decide how HTTP requests should be
 * routed. getApn takes the connection's extra info, getApnName folds it onto a known name, and
 * getMProxyType maps that name to a PROXYTYPE value. needSetProxy combines the type with the
 * default proxy host, and HttpClientWrapper uses getDefaultProxyHost to set or clear its proxy.
 * Each call asks ConnectivityManager again, so results follow the current network; nothing is
 * cached.
 */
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
     * Each PROXYTYPE is a distinct power of two.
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

    /**
     * APN_NAMES and APN_PROXY_TYPES are parallel arrays: the name at index i maps to the type at
     * the same index, so their order and lengths must match.
     */
    private static final String[] APN_NAMES = {APN_NAME_CMWAP, APN_NAME_CMNET, APN_NAME_UNIWAP,
        APN_NAME_UNINET, APN_NAME_CTWAP, APN_NAME_CTNET, APN_NAME_3GWAP, APN_NAME_3GNET};
    private static final int[] APN_PROXY_TYPES = {PROXYTYPE_CMWAP, PROXYTYPE_CMNET, PROXYTYPE_UNIWAP,
        PROXYTYPE_UNINET, PROXYTYPE_CTWAP, PROXYTYPE_CTNET, PROXYTYPE_3GWAP, PROXYTYPE_3GNET};

    /**
     * Whether the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Available means the network can be set up, which may hold before it is connected; false
     * without an active network.
     */
    public static boolean isActiveNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null ? info.isAvailable() : false;
    }

    public static String getNetWorkName(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Falls back to "MOBILE" when no network is active.
        return info != null ? info.getTypeName(): "MOBILE";
    }
    /**
     * The active network's APN in lower case: "wifi" on Wi-Fi, "none" without a network.
     */
    public static String getApn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return APN_NAME_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return APN_NAME_WIFI;
        }
        // On mobile the extra info holds the APN and is lower-cased, so "CMWAP" matches cmwap. A
        // null extra is treated as no network.
        String extra = info.getExtraInfo();
        return extra == null ? APN_NAME_NONE : extra.toLowerCase();
    }

    /**
     * getApn reduced to one of the APN_NAME constants; an unknown one ends as "wap" or "net".
     */
    public static String getApnName(Context context) {
        String apn = getApn(context);
        if (APN_NAME_WIFI.equals(apn) || APN_NAME_NONE.equals(apn)) {
            return apn;
        }
        // Substring match in array order, so "cmwap.abc" gives cmwap.
        for (String name : APN_NAMES) {
            if (apn.contains(name)) {
                return name;
            }
        }
        // Anything else is split on "wap": "internet" gives net and "mywap" gives wap.
        return apn.contains(APN_NAME_WAP) ? APN_NAME_WAP : APN_NAME_NET;
    }

    /**
     * The context is unused; the value is the system-wide default proxy host.
     */
    public static String getApnProxyIP(Context context) {
        return Proxy.getDefaultHost();
    }

    /**
     * The default proxy's port, or "" without one.
     */
    public static String getApnPort(Context context) {
        // Proxy.getDefaultPort gives -1 when there is no proxy, which is returned here as "".
        int port = getApnPortInt(context);
        return port < 0 ? "" : String.valueOf(port);
    }

    public static boolean hasProxy(Context context) {
        String proxy = getApnProxyIP(context);
        return null != proxy && 0 < proxy.length();
    }

    /**
     * False on Wi-Fi even when a system proxy host is set; on any other network, true exactly when
     * a non-empty host is set.
     */
    public static boolean needSetProxy(Context context) {
        if (PROXYTYPE_WIFI == getMProxyType(context)) {
            return false;
        }
        return hasProxy(context);
    }

    public static HttpHost getDefaultProxyHost(Context context) {
        HttpHost defaultHost = null;
        // Only when needSetProxy holds; on Wi-Fi or without a host the result is null, which
        // setUseProxy reads as no proxy.
        if (APNUtil.needSetProxy(context)) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            if (proxyHost != null) {
                defaultHost = new HttpHost(proxyHost, proxyPort);
            }
        }
        return defaultHost;
    }

    public static int getApnPortInt(Context context) {
        return Proxy.getDefaultPort();
    }

    /**
     * The PROXYTYPE of getApnName; PROXYTYPE_DEFAULT without a network.
     */
    public static int getMProxyType(Context context) {
        // Known names map by index through the parallel arrays, and wifi, wap and net have their
        // own types. Since getApnName returns nothing else, only "none" reaches PROXYTYPE_DEFAULT.
        String name = getApnName(context);
        for (int i = 0; i < APN_NAMES.length; i++) {
            if (APN_NAMES[i].equals(name)) {
                return APN_PROXY_TYPES[i];
            }
        }
        if (APN_NAME_WIFI.equals(name)) {
            return PROXYTYPE_WIFI;
        }
        if (APN_NAME_WAP.equals(name)) {
            return PROXYTYPE_WAP;
        }
        return APN_NAME_NET.equals(name) ? PROXYTYPE_NET : PROXYTYPE_DEFAULT;
    }
}
