/*
 * install and loadAsync take the plugins as a map with String keys; clearDirs takes nothing and
 * removes the plugin folders.
 */
package cn.uc.gamesdk.sa.module;

import java.util.Map;

/**
 * Installs downloaded plugins into the modules folder.
 */
public interface PluginStore {
    void install(Map<String, PluginInfo> plugins);

    void loadAsync(Map<String, PluginInfo> plugins);

    void clearDirs();
}
