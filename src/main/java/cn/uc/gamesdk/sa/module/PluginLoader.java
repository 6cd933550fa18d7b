package cn.uc.gamesdk.sa.module;

import cn.uc.gamesdk.sa.util.Checks;
import cn.uc.gamesdk.sa.util.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * Low level plugin installer.
 */
public class PluginLoader implements PluginStore {

    private String modulesPath;

    private String downloadPath;

    private Map<String, String> pluginNames;

    private Map<String, String> pluginPaths;

    private static final String PM_NAME = "pm";

    public PluginLoader(String modulesOptimizePath, String downloadOptimizePath) {
        this.modulesPath = modulesOptimizePath;
        this.downloadPath = downloadOptimizePath;
        // Either path ending in File.separator fails the check. A null path throws
        // NullPointerException before the check runs.
        Checks.verify(!modulesOptimizePath.endsWith(File.separator) &&
            !downloadOptimizePath.endsWith(File.separator));
    }

    // both folders ready
    private void makeDirs() {
        new File(modulesPath).mkdirs();
        new File(downloadPath).mkdirs();
    }

    /**
     * Moves the plugin's downloaded apk into the modules folder; its new path, or null.
     */
    private String moveToModules(final PluginInfo plugin) {
        File target = new File(modulesPath, plugin.packageName + ".apk");
        target.delete();
        return new File(plugin.apkPath).renameTo(target) ? target.getPath() : null;
    }


    public void clearDirs() {
        // Removes both the installed and the downloaded module directories; the loader keeps its
        // paths.
        FileUtils.delete(modulesPath);
        FileUtils.delete(downloadPath);
    }

    /**
     * Installs each downloaded plugin; one that could not be moved keeps its path.
     */
    public void install(final Map<String, PluginInfo> plugins) {
        makeDirs();
        for (PluginInfo plugin : plugins.values()) {
            String path = moveToModules(plugin);
            if (null != path) {
                plugin.apkPath = path;
            }
        }
    }

    public void loadAsync(final Map<String, PluginInfo> plugins) {
        // Runs install on a new thread and returns at once. The caller gets no signal when loading
        // ends or fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                install(plugins);
            }
        }).start();

    }


}
