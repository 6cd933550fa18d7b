/*
 * Lookups over the loaded plugins: all of them, one by package name, or the dispatcher for an
 * executor name.
 */
package cn.uc.gamesdk.sa.module;

import cn.uc.gamesdk.sa.iface.IDispatcher;

import java.util.Collection;

/**
 * The loaded plugins, by package and by the method each serves.
 */
public interface PluginRegistry {
    Collection<PluginInfo> getAllPlugins();

    PluginInfo getPluginByPackage(String pkgName);

    IDispatcher getDispatcher(String executor);
}
