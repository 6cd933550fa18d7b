/*
 * Builds a user-agent string from the WebView default or the http.agent property, then appends the
 * SDK version.
 */
package cn.uc.paysdk.common.net;

import android.content.Context;
import android.webkit.WebSettings;

import cn.uc.paysdk.common.CommonVars;

public class UserAgentUtils {

    /**
     * The system's user agent with the SDK's version after it. Without a context the VM's agent
     * is used.
     */
    public static String getUserAgentWithExtra(Context context) {
        String ua = null;
        if (context != null) {
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (RuntimeException e) {
                ua = null;
            }
        }
        if (ua == null) {
            // Falls back to an empty string, so the result always ends with " UCPaySDK/" followed
            // by the version.
            ua = System.getProperty("http.agent", "");
        }
        return ua + " UCPaySDK/" + CommonVars.SDK_VERSION;
    }
}
