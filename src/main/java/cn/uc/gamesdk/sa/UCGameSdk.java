package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;

import cn.uc.gamesdk.sa.pay.PaySdkBridge;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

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

    private native void B();

    final native void C();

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
        // C() finishes before the listener is told, so the listener hears of the exit only
        // afterwards.
        C();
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

    public native void init(final Activity activity, final Bundle cpInfo)
            throws IllegalArgumentException;

    public native void lifeCycle(final Activity activity, final ActivityLifeCycle lifeCycle);

    public native boolean exec(final String method, final Bundle params,
            final UCCallbackListener<String> listener);

    public native void exit(final Activity activity, final UCCallbackListener<String> listener);
}
