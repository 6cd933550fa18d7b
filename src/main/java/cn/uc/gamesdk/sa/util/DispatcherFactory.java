/*
 * Builds IDispatcher objects that reach a plugin's dispatcher class by reflection, so the host
 * needs no compile-time type for it.
 */
package cn.uc.gamesdk.sa.util;

import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.IDispatcher;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.module.PluginInfo;

import java.lang.reflect.Method;

public class DispatcherFactory {

    /**
     * The plugin's dispatcher: its dispatcher class, loaded by the plugin's class loader, whose
     * exec(String, Bundle, Object) runs the method. Null while the plugin is not loaded.
     */
    public static IDispatcher create(final PluginInfo plugin) {
        // Checked once, at creation; a plugin whose loader or class name is set later needs a new
        // create call.
        if (plugin.classLoader == null || plugin.dispatcherClass == null) {
            return null;
        }
        return new IDispatcher() {
            @Override
            public boolean exec(String method, Bundle params, UCCallbackListener<String> listener) {
                try {
                    // The class is looked up and a new instance is made on every exec, so no
                    // dispatcher state carries from one call to the next.
                    Class<?> cls = plugin.classLoader.loadClass(plugin.dispatcherClass);
                    Method m = cls.getMethod("exec", String.class, Bundle.class, Object.class);
                    Object result = m.invoke(cls.newInstance(), method, params, listener);
                    // Any result other than Boolean.TRUE counts as false, including null from a
                    // void method. Any exception along the way is reported through Checks and also
                    // gives false.
                    return Boolean.TRUE.equals(result);
                } catch (Exception e) {
                    Checks.report(e);
                    return false;
                }
            }
        };
    }
}
