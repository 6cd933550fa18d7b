package cn.uc.paysdk.common.net;

import cn.uc.paysdk.common.CommonVars;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientWrapper {
    private static final String CLASS_NAME = "HttpClientWrapper";

    private static HttpClientWrapper mInstance;
    private DefaultHttpClient mHttpClient;
    private static String mCustomUA;

    private HttpClientWrapper() {
    }

    private static native void createHttpClient();
    
    
    /**
     * Caches the first user agent built. Pass force to rebuild it, for example after
     * CommonVars.context changes.
     */
    private static String getCustomUA(boolean force) {
        if (mCustomUA == null || force) {
            mCustomUA = UserAgentUtils.getUserAgentWithExtra(CommonVars.context);
        }
        return mCustomUA;
    }

    /**
     * Synchronized so that concurrent first calls build the client only once. It relies on
     * createHttpClient to assign mInstance.
     */
    public static synchronized DefaultHttpClient getHttpClient(){
        if ((mInstance == null) || (mInstance.mHttpClient == null)) {
            createHttpClient();
        }
        return mInstance.mHttpClient;
    }
    
    
    /**
     * Not synchronized and does not create anything, so it returns null until getHttpClient has
     * run.
     */
    public static HttpClientWrapper getInstance() {
       return mInstance;
    }

    public static native void setUseProxy(boolean useProxy);

}
