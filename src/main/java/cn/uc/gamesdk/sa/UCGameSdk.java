package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;

import cn.uc.gamesdk.sa.crash.CrashReporter;
import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.module.PluginManager;
import cn.uc.gamesdk.sa.pay.PaySdkBridge;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.util.SettingsReader;

import org.json.JSONObject;

public class UCGameSdk {

    static PaySdkBridge payBridge;

    private static final String className = UCGameSdk.class.getSimpleName();

    private static volatile boolean initialized;

    private static UCGameSdk instance;

    private static final Object lock;

    private static boolean exited;

    static SparseArray<Object> callbacks;

    private JSONObject debugConfig;

    private Activity activity;

    /**
     * Setup: the settings, the crash reporter and the plugins.
     */
    private void setUp() {
        SettingsReader.init(activity);
        CrashReporter.init(activity, "1.0", debugConfig);
        PluginManager.getInstance().init(activity);
    }

    /**
     * Teardown: the pay SDK lets go, the crash reporter exits, and the SDK is no longer
     * initialised.
     */
    final void tearDown() {
        if (null != payBridge && payBridge.isLoaded()) {
            payBridge.exitSdk(activity);
        }
        CrashReporter.onExit();
        exited = true;
        initialized = false;
    }

    public static UCGameSdk defaultSdk() {
        // Lazily creates the single instance; the class monitor keeps two first callers from each
        // building their own.
        synchronized (UCGameSdk.class) {
            if (null == instance) {
                instance = new UCGameSdk();
            }
        }
        return instance;
    }

    private UCGameSdk() {
        debugConfig = null;
    }

    public void setCallback(int key, Object listener) {
        // Replaces any listener already stored under the same key. The map is static, so every
        // caller shares it.
        callbacks.put(key, listener);
    }

    private void checkInitListener() throws IllegalArgumentException {
        // Key 0 must hold a UCCallbackListener. A missing entry or any other type throws, and the
        // message names the setCallback call to make.
        Object sdkListener = callbacks.get(0);
        if (null == sdkListener || !(sdkListener instanceof UCCallbackListener)) {
            throw new IllegalArgumentException(
                "must call setCallback(CallbackType.SDK_INIT_LISTENER, "
                    +
                    "new UCCallbackListener<String>(){}).");
        }
    }

    public void setDebugConfig(JSONObject cfg) {
        this.debugConfig = cfg;
    }

    @Deprecated
    private void exitGame(final UCCallbackListener<String> listener) {
        // tearDown() finishes before the listener is told, so the listener hears of the exit only
        // afterwards.
        tearDown();
        if (null != listener) {
            listener.callback(0, "游戏退出");
        }
    }

    static {
        initialized = false;
        instance = null;
        lock = new Object();
        exited = false;
        // The map is created here, before any instance exists, so setCallback works on the very
        // first call.
        callbacks = new SparseArray<Object>();
    }

    /**
     * Sets up the SDK and starts the pay SDK with the listener under key 1; the SDK's own result
     * (0 ready, -1 the pay SDK is missing) goes to the listener under key 0.
     */
    @SuppressWarnings("unchecked")
    public void init(final Activity activity, final Bundle cpInfo)
            throws IllegalArgumentException {
        checkInitListener();
        this.activity = activity;
        setUp();
        payBridge = new PaySdkBridge(cpInfo);
        if (payBridge.isLoaded()) {
            payBridge.initSdk(activity, cpInfo, callbacks.get(1));
        }
        initialized = payBridge.isLoaded();
        exited = false;
        ((UCCallbackListener<String>) callbacks.get(0)).callback(initialized ? 0 : -1,
            initialized ? "初始化成功" : "初始化失败");
    }

    public void lifeCycle(final Activity activity, final ActivityLifeCycle lifeCycle) {
        CrashReporter.setForeground(ActivityLifeCycle.LIFE_ON_RESUME == lifeCycle);
    }

    /**
     * Runs method in the plugin that serves it; false when none does.
     */
    public boolean exec(final String method, final Bundle params,
            final UCCallbackListener<String> listener) {
        IDispatcher dispatcher = PluginManager.getInstance().getDispatcher(method);
        return null != dispatcher && dispatcher.exec(method, params, listener);
    }

    /**
     * Asks the player to confirm leaving: confirming tears down (status 10) and tells the
     * listener; declining tells it 11. With no activity it tears down without asking.
     */
    public void exit(final Activity activity, final UCCallbackListener<String> listener) {
        if (null == activity) {
            tearDown();
            return;
        }
        new AlertDialog.Builder(activity)
            .setMessage("确定退出游戏吗?")
            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new ExitListener(UCGameSdk.this, listener).callback(10, "退出游戏");
                }
            })
            .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.callback(11, "继续游戏");
                }
            })
            .show();
    }
}
