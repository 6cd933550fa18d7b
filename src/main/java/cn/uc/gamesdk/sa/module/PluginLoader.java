package cn.uc.gamesdk.sa.module;

import cn.uc.gamesdk.sa.util.Checks;
import cn.uc.gamesdk.sa.util.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * Low level plugin installer.
 */
public class PluginLoader {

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

    private native void S();

    private native String a(final PluginInfo plugin);


    public void clearDirs() {
        // Removes both the installed and the downloaded module directories; the loader keeps its
        // paths.
        FileUtils.delete(modulesPath);
        FileUtils.delete(downloadPath);
    }

    public native void b(final Map<String, PluginInfo> plugins);

    public void loadAsync(final Map<String, PluginInfo> plugins) {
        // Runs b on a new thread and returns at once. The caller gets no signal when loading ends
        // or fails.
        new Thread(new Runnable() {
            @Override
            public void run() {
                b(plugins);
            }
        }).start();

    }


}
