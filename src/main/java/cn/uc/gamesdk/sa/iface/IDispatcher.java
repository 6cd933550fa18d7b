/*
 * Callers reach a plugin only through exec. It takes the method name, its Bundle of parameters and
 * a listener for a String result.
 */
package cn.uc.gamesdk.sa.iface;

import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * Runs an SDK method inside the plugin that serves it.
 */
public interface IDispatcher {
    boolean exec(String method, Bundle params, UCCallbackListener<String> listener);
}
