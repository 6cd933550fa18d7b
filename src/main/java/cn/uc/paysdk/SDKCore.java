package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.log.Logger;
import cn.uc.paysdk.upgrade.SDKUpgradeCtrl;
import cn.uc.paysdk.utils.SDKLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Entry points of the payment SDK. Most work is done in native code, so the Java side only keeps
 * signatures, loading and callback glue.
 */
public class SDKCore {
    private static final String TAG = "SDKCore";
    private static SDKUpgradeCtrl sUpgradeCtrl = null;

    private SDKCore(){}

    static native void initCore(Activity act, Bundle param, SDKCallbackListener listener);
    static native void doInit(Activity act, Bundle param, SDKCallbackListener listener);
    static native String checkInvalidParams(Intent data, String compType, List<String> paramKeys);


    private static native void initMM318(Application app) throws Exception;
    private static native void initMM(Application app);
    private static native void initUnicom(Application app);

    /**
     * Catches Throwable, not Exception, because a failed System.loadLibrary raises an Error. The
     * start and end logs are therefore always written, and a missing libmegjb does not abort
     * initialization.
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

    public static native void registerEnvironment(Application app);


    public static native void exitSDK(Activity act);

    public static native void pay(Activity act, Intent data, SDKCallbackListener listener) throws Exception;


    public static native void initSDK(Activity act, Intent data, SDKCallbackListener listener)  throws SDKError;

    /**
     * Process-wide switch. It is stored in a static field, so it affects every later SDK call
     * until it is changed again.
     */
    public static void setDebugMode(boolean debug) {
    	CommonVars.debugMode = debug;
    }


    /**
     * The init timing mark is closed before the listener runs, so it is recorded even if the
     * listener throws.
     */
    private static void notifyInitErrorResponse(SDKCallbackListener listener, SDKError e) {
        Logger.markEnd("init", 0L);
        listener.onErrorResponse(e);
    }
    
    /**
     * Holds the original init arguments so initialization can continue once the upgrade step
     * reports back.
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

        @Override
        public native void onSuccessful(int code, final Response data);

        /**
         * An upgrade failure does not stop initialization: it falls through to initCore with the
         * saved arguments.
         */
        @Override
        public void onErrorResponse(SDKError error) {
        	initCore(this.mActivity, this.mData, this.mListener);
        }
    }
    
    
    
    private static class ProxyOnUnipayPayResultListener implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
            return null;
        }

    }
}
