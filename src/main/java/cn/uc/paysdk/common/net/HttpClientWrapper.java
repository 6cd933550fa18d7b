/*
 * Keeps one lazily built DefaultHttpClient for the SDK's pay and log requests. getHttpClient is
 * synchronized and builds the client on first use with 15-second timeouts, the custom user agent
 * and the "compat" cookie spec. setUseProxy then routes it through the system default proxy when
 * APNUtil says the network needs one. The proxy is decided at creation; calling setUseProxy again
 * switches it on the existing client.
 */
package cn.uc.paysdk.common.net;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.APNUtil;

import org.apache.http.HttpHost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientWrapper {
    private static final String CLASS_NAME = "HttpClientWrapper";

    /**
     * Set only by createHttpClient; stays null until the first getHttpClient call, and getInstance
     * returns it as it is.
     */
    private static HttpClientWrapper mInstance;
    private DefaultHttpClient mHttpClient;
    /**
     * User agent built once from CommonVars.context and reused unless a rebuild is forced.
     */
    private static String mCustomUA;

    private HttpClientWrapper() {
    }

    private static final String COOKIE_SPEC = "compat";

    /**
     * Sets mInstance with a client carrying the SDK's user agent and cookie spec, through the
     * default proxy when the network needs one. Its pooled connections serve several threads at once.
     */
    private static void createHttpClient() {
        HttpParams params = new BasicHttpParams();
        // Both limits are 15000 ms: one for connecting, one for waiting on data from the socket.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        HttpProtocolParams.setUserAgent(params, getCustomUA(false));
        DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
        client.getCookieSpecs().register(COOKIE_SPEC, new BrowserCompatCookieSpecFactory());
        HttpClientParams.setCookiePolicy(client.getParams(), COOKIE_SPEC);
        mInstance = new HttpClientWrapper();
        mInstance.mHttpClient = client;
        // With no context yet, the proxy is left off.
        setUseProxy(CommonVars.context != null && APNUtil.needSetProxy(CommonVars.context));
    }
    
    
    private static String getCustomUA(boolean force) {
        // Only the first call, or force, builds it; later clients reuse the cached value even
        // after the context has changed.
        if (mCustomUA == null || force) {
            mCustomUA = UserAgentUtils.getUserAgentWithExtra(CommonVars.context);
        }
        return mCustomUA;
    }

    /**
     * Synchronized so two threads cannot each build a client at the same time.
     */
    public static synchronized DefaultHttpClient getHttpClient(){
        if ((mInstance == null) || (mInstance.mHttpClient == null)) {
            createHttpClient();
        }
        return mInstance.mHttpClient;
    }
    
    
    public static HttpClientWrapper getInstance() {
       return mInstance;
    }

    /**
     * Sends the client's requests through the default proxy, or straight.
     */
    public static void setUseProxy(boolean useProxy) {
        if (mInstance == null || mInstance.mHttpClient == null) {
            return;
        }
        // getDefaultProxyHost repeats the needSetProxy check, so passing true still gives no proxy
        // on Wi-Fi or when no system proxy host is set.
        HttpHost proxy = useProxy ? APNUtil.getDefaultProxyHost(CommonVars.context) : null;
        if (proxy == null) {
            mInstance.mHttpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        } else {
            mInstance.mHttpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

}
