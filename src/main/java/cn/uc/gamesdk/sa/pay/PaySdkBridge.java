package cn.uc.gamesdk.sa.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.sa.util.Checks;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PaySdkBridge {

    private static final String SDK_CORE_CLASS = "cn.uc.paysdk.SDKCore";

    private static final String INIT_METHOD_NAME = "initSDK";

    private static final String EXIT_METHOD_NAME = "exitSDK";

    private static final String CALLBACK_CLASS = "cn.uc.paysdk.face.commons.SDKCallbackListener";

    private static final String PROTOCOL_KEYS_CLASS = "cn.uc.paysdk.face.commons.SDKProtocolKeys";

    private Bundle cpInitData;

    private Class<?> sdkCoreClass;

    private Class<?> callbackClass;

    private Class<?> protocolKeysClass;

    private Method initMethod;

    private Method exitMethod;

    private String appIdKey, appKeyKey, channelKey, cpInfoKey, signKey;

    /**
     * Finds the pay SDK by name: its core class, initSDK and exitSDK, and the protocol keys.
     * Without it the bridge stays unloaded.
     */
    private void loadPaySdk() {
        try {
            sdkCoreClass = Class.forName(SDK_CORE_CLASS);
            callbackClass = Class.forName(CALLBACK_CLASS);
            protocolKeysClass = Class.forName(PROTOCOL_KEYS_CLASS);
            initMethod = sdkCoreClass.getMethod(INIT_METHOD_NAME, Activity.class, Intent.class,
                callbackClass);
            exitMethod = sdkCoreClass.getMethod(EXIT_METHOD_NAME, Activity.class);
            appIdKey = getProtocolKey("APP_ID");
            appKeyKey = getProtocolKey("APP_KEY");
            channelKey = getProtocolKey("CHANNEL_ID");
            cpInfoKey = getProtocolKey("CP_INFO");
            signKey = getProtocolKey("SIGN");
        } catch (Exception e) {
            sdkCoreClass = null;
            protocolKeysClass = null;
            Checks.report(e);
        }
    }

    public PaySdkBridge(Bundle initCfg) {
        // The init bundle must be non-null and hold at least one entry. It is kept by reference,
        // not copied, before loadPaySdk() runs.
        Checks.verify(null != initCfg && initCfg.size() > 0);

        cpInitData = initCfg;

        loadPaySdk();
    }

    /**
     * Calls the pay SDK's initSDK with the Intent of the config and the game's callback.
     */
    public void initSdk(Activity activity, Bundle userInitCfg, Object callback) {
        Checks.verify(isLoaded());
        try {
            initMethod.invoke(null, activity, toInitIntent(userInitCfg), callback);
        } catch (InvocationTargetException e) {
            Checks.report(e.getCause());
        } catch (Exception e) {
            Checks.report(e);
        }
    }

    /**
     * The Intent of the protocol keys, each from the config or else from the bridge's init data.
     */
    private Intent toInitIntent(Bundle userInitCfg) {
        Intent data = new Intent();
        for (String key : new String[] {appIdKey, appKeyKey, channelKey, cpInfoKey, signKey}) {
            Bundle from = userInitCfg.containsKey(key) ? userInitCfg : cpInitData;
            if (from.containsKey(key)) {
                data.putExtra(key, from.getString(key));
            }
        }
        return data;
    }


    public boolean isLoaded() {
        // Loaded means both the core class and the protocol keys class are set; initMethod and
        // exitMethod are not checked here.
        return null != sdkCoreClass && null != protocolKeysClass;
    }

    public void exitSdk(Activity activity) {
        Checks.verify(isLoaded());
        try {
            // exitSDK is called as a static method with the activity as its only argument. Any
            // failure, including one thrown inside it, goes to Checks.report and is not rethrown.
            exitMethod.invoke(null, new Object[] {activity});
        } catch (Exception e) {
            Checks.report(e);
        }
    }

    private String getProtocolKey(String keyName)
        throws NoSuchFieldException, IllegalAccessException {
        // getField finds only public fields, inherited ones included. The null target passed to
        // get works because the field is static.
        Field f = protocolKeysClass.getField(keyName);
        f.setAccessible(true);
        return (String)f.get(null); // static field get
    }
}
