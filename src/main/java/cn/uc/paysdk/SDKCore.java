/*
 * Runs the SDK's lifecycle through static methods whose state lives in CommonVars.
 * registerEnvironment keeps the application context and reads the pay and log server addresses.
 * initSDK checks the Intent's app id and key, and doInit runs the upgrade step. UpgradeCallback
 * then passes control to initCore, which fills CommonVars and gives the version to the listener.
 * pay reads GAME_ID, APP_KEY and PAY_URL, which those earlier steps set, and posts a signed form
 * on a new thread, so its listener is called off the caller's thread. exitSDK clears the game id
 * and the upgrade controller.
 */
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.net.HttpClientWrapper;
import cn.uc.paysdk.common.security.SecurityUtil;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKProtocolKeys;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.upgrade.SDKUpgradeCtrl;
import cn.uc.paysdk.utils.SDKLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Entry points of the payment SDK: init, pay and exit, with their loading and callback glue.
 */
public class SDKCore {
    private static final String TAG = "SDKCore";
    /**
     * Holds the upgrade controller from the latest doInit; exitSDK sets it back to null.
     */
    private static SDKUpgradeCtrl sUpgradeCtrl = null;

    /**
     * Only static members, so no instances are made.
     */
    private SDKCore(){}

    /**
     * The SDK's own setup once the upgrade step is done: its vars, then the device fields.
     */
    static void initCore(Activity act, Bundle param, SDKCallbackListener listener) {
        // initVars gives an error when the context, the bundle or its app id is missing; then
        // preparePublicVars is skipped and only the error reaches the listener.
        SDKError error = CommonVars.initVars(act, param);
        if (error != null) {
            notifyInitErrorResponse(listener, error);
            return;
        }
        CommonVars.preparePublicVars(act);
        SDKLog.d(TAG, "初始化成功 " + CommonVars.SDK_VERSION);
        // On the success path UpgradeCallback has just set SDK_VERSION from the upgrade
        // controller, so that is the version reported here.
        listener.onSuccessful(0, new Response(CommonVars.SDK_VERSION));
    }

    /**
     * Puts a downloaded SDK copy in place, then goes on through UpgradeCallback with the version.
     */
    static void doInit(Activity act, Bundle param, SDKCallbackListener listener) {
        // The callback carries the activity, bundle and listener on to initCore, whichever way the
        // upgrade step ends.
        UpgradeCallback callback = new UpgradeCallback(act, param, listener);
        try {
            sUpgradeCtrl = new SDKUpgradeCtrl(act);
            sUpgradeCtrl.checkDownloaded();
            // Called directly, so initCore and the listener run on the caller's thread before
            // doInit returns.
            callback.onSuccessful(0, new Response(sUpgradeCtrl.getVersion()));
        } catch (RuntimeException e) {
            callback.onErrorResponse(new SDKError(SDKError.INIT_FAILED, String.valueOf(e.getMessage())));
        }
    }

    /**
     * The first of paramKeys that data lacks or holds empty, or null when all are there.
     */
    static String checkInvalidParams(Intent data, String compType, List<String> paramKeys) {
        // Keys are checked in list order, so with both app id and key missing only the app id is
        // reported. A null Intent fails on the first key, while an empty key list gives null even
        // for a null Intent.
        for (String key : paramKeys) {
            if (data == null || TextUtils.isEmpty(data.getStringExtra(key))) {
                SDKLog.d(TAG, compType + " 缺少参数 " + key);
                return key;
            }
        }
        return null;
    }


    private static native void initMM318(Application app) throws Exception;
    private static native void initMM(Application app);
    private static native void initUnicom(Application app);

    /**
     * A failure to load the native library is only logged, so this method does not throw from
     * loadLibrary.
     */
    private static void initNJ() {
    	SDKLog.d(TAG, "移动基地初始化开始 ...");
    	try {
            System.loadLibrary("megjb");
        } catch(Throwable t) {
            SDKLog.d(TAG, 5004, "加载南京基地libmegjb.so失败!");
        }
    	SDKLog.d(TAG, "移动基地初始化结束 ...");
    }

    /**
     * Keeps the app's context and reads the servers' addresses from assets/UCPaySDK/server.txt.
     */
    public static void registerEnvironment(Application app) {
        // Set here so the HTTP client has a context before init; initVars later replaces it with
        // the activity's application context.
        CommonVars.context = app;
        Properties p = new Properties();
        // A missing or unreadable file is only logged; the Properties then stays empty and both
        // URLs come out null.
        try (InputStream in = app.getAssets().open("UCPaySDK/server.txt")) {
            p.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            SDKLog.d(TAG, "UCPaySDK/server.txt: " + e);
        }
        CommonVars.PAY_URL = p.getProperty("payUrl");
        CommonVars.LOG_URL = p.getProperty("logUrl");
    }


    /**
     * Lets go of what init set up.
     */
    public static void exitSDK(Activity act) {
        sUpgradeCtrl = null;
        // A later pay sends an empty app id until initSDK runs again; APP_KEY and the server URLs
        // are kept.
        CommonVars.GAME_ID = "";
        CommonVars.SDK_ACTIVITY_IS_SHOW = false;
        SDKLog.d(TAG, "exitSDK");
    }

    /**
     * Sends the order (data's pay code, product and order id, signed with the app key) to the pay
     * server and gives its answer to the listener, from a background thread. An order lacking its
     * code goes to the listener as an SDKError.
     */
    public static void pay(Activity act, Intent data, final SDKCallbackListener listener) throws Exception {
        // Only the pay code is required; the product name and order id may be absent and go into
        // the order as null.
        String missing = checkInvalidParams(data, "pay", Arrays.asList(SDKProtocolKeys.PAY_CODE));
        if (missing != null) {
            listener.onErrorResponse(new SDKError(SDKError.INVALID_PARAMS, "缺少参数 " + missing));
            return;
        }
        // Final so the worker thread can read it; nothing changes the map after the thread starts.
        final HashMap<String, String> order = new HashMap<String, String>();
        for (String key : new String[] {SDKProtocolKeys.PAY_CODE, SDKProtocolKeys.PRODUCT_NAME,
                SDKProtocolKeys.CP_ORDER_ID}) {
            order.put(key, data.getStringExtra(key));
        }
        // The app id comes from the last successful init, not from data.
        order.put(SDKProtocolKeys.APP_ID, CommonVars.GAME_ID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<NameValuePair> form = new ArrayList<NameValuePair>();
                    // HashMap order makes the form's field order arbitrary; the sign does not
                    // depend on it, because parseParam sorts the keys.
                    for (String key : order.keySet()) {
                        form.add(new BasicNameValuePair(key, order.get(key)));
                    }
                    form.add(new BasicNameValuePair(SDKProtocolKeys.SIGN,
                        SecurityUtil.sign("pay", "", CommonVars.APP_KEY, order)));
                    HttpPost post = new HttpPost(CommonVars.PAY_URL);
                    post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
                    HttpResponse response = HttpClientWrapper.getHttpClient().execute(post);
                    String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                    JSONObject answer = new JSONObject(body);
                    // Only a JSON code of 0 counts as success; a missing code defaults to -1 and
                    // goes to the error branch with the server's msg.
                    if (answer.optInt("code", -1) == 0) {
                        listener.onSuccessful(0, new Response(body));
                    } else {
                        listener.onErrorResponse(new SDKError(SDKError.PAY_FAILED, answer.optString("msg")));
                    }
                } catch (Exception e) {
                    // Network, signing and parse failures all end here, including a body that is
                    // not JSON.
                    listener.onErrorResponse(new SDKError(SDKError.NETWORK_ERROR, String.valueOf(e.getMessage())));
                }
            }
        }).start();
    }


    /**
     * Checks the init Intent's app id and key, then runs doInit; a missing one goes to the
     * listener through notifyInitErrorResponse.
     */
    public static void initSDK(Activity act, Intent data, SDKCallbackListener listener)  throws SDKError {
        String missing = checkInvalidParams(data, "init",
            Arrays.asList(SDKProtocolKeys.APP_ID, SDKProtocolKeys.APP_KEY));
        if (missing != null) {
            notifyInitErrorResponse(listener, new SDKError(SDKError.INVALID_PARAMS, "缺少参数 " + missing));
            return;
        }
        // The Intent's extras are passed on, so initVars reads the same keys that were checked
        // above.
        doInit(act, data.getExtras(), listener);
    }

    public static void setDebugMode(boolean debug) {
    	CommonVars.debugMode = debug;
    }


    /**
     * Ends the "init" mark in Logger with 0 before the listener hears the error; used both for bad
     * params and for an initVars failure.
     */
    private static void notifyInitErrorResponse(SDKCallbackListener listener, SDKError e) {
        Logger.markEnd("init", 0L);
        listener.onErrorResponse(e);
    }
    
    /**
     * Continues init after the upgrade step; both outcomes run initCore with the stored activity,
     * bundle and listener.
     */
    static class UpgradeCallback implements SDKCallbackListener{
        private final Activity mActivity;
        private final Bundle mData;
        private final SDKCallbackListener mListener;

        public UpgradeCallback(Activity activity, Bundle data, SDKCallbackListener listener) {
            this.mActivity = activity;
            this.mData = data;
            this.mListener = listener;
        }

        /**
         * The upgrade step gives the SDK's version; init goes on.
         */
        @Override
        public void onSuccessful(int code, final Response data) {
            // The upgrade controller's version replaces the built-in SDK_VERSION before initCore
            // reports it.
            CommonVars.SDK_VERSION = data.getData();
            initCore(this.mActivity, this.mData, this.mListener);
        }

        @Override
        public void onErrorResponse(SDKError error) {
        	// On failure SDK_VERSION keeps its earlier value and init still goes on.
        	initCore(this.mActivity, this.mData, this.mListener);
        }
    }
    
    
    
    /**
     * Answers every proxied call with null.
     */
    private static class ProxyOnUnipayPayResultListener implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            return null;
        }

    }
}
