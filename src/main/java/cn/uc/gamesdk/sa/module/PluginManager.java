package cn.uc.gamesdk.sa.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import cn.uc.gamesdk.sa.util.Checks;
import cn.uc.gamesdk.sa.util.DispatcherFactory;
import cn.uc.gamesdk.sa.iface.IDispatcher;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PluginManager implements PluginRegistry {

    public static final String PLUGIN_INIT_PKG = "cn.uc.gamesdk.sa.plugin.init";

    private static final String PLUGIN_LOG_PKG = "cn.uc.gamesdk.sa.plugin.log";

    private static final String PLUGIN_ROOT_PKG = "cn.uc.gamesdk.sa.plugin.root";

    private static final String SDK_DIR = "ucgamesdk";

    private static final String MODULES_DIR = "modules";

    private static final String DOWNLOAD_DIR = "modules_download";

    /**
     * Relative path, e.g. "ucgamesdk/modules" where the separator is "/".
     */
    private static final String MODULES_PATH = SDK_DIR + File.separator + MODULES_DIR;

    private static final String PREF_NAME = "cn.uc.gamesdk.pref";

    public static final String INIT_FAILED_TIMES_KEY = "cn.uc.gamesdk.init.failed.times";

    public static final String LAST_PROCESS_ID_KEY = "cn.uc.gamesdk.last.process.id";

    private static final int MAX_INIT_FAILURES = 3;

    private static PluginManager instance = null;

    private Context mContext;

    private String modulesPath;

    private String downloadPath;

    private String cacheRoot;

    private Map<String, PackageInfo> packageInfos;

    private Map<String, PluginInfo> plugins;

    private PluginManager.PluginListener listener;

    private boolean initDone = false;

    private PluginState pluginState;

    PluginStore installer;

    public native boolean e(Context ctx);

    @SuppressLint("NewApi")
    private native void a(final InitParams _cfg);

    private native void a(PluginInfo plugin,
        Map<String, PluginInfo> targetPlugins);

    private native void ab();

    private native void ac();

    private native String ad();

    private native boolean af();

    private native boolean ag();

    private native PluginInfo p(String method);

    public native void X();

    public native List<IDispatcher> Z();

    public native PluginInfo o(String pkgName);

    public static PluginManager getInstance() {
        // Lazily creates the single instance; the class monitor keeps two first callers from each
        // building their own.
        synchronized (PluginManager.class) {
            if (null == instance) {
                instance = new PluginManager();
            }
        }
        return instance;
    }

    @Override
    public Collection<PluginInfo> getAllPlugins() {
        // Returns the map's live values view, not a copy. It is null until plugins is set, and
        // again after a failed resetPlugins.
        return (plugins == null) ? null : plugins.values();
    }

    @Override
    public PluginInfo getPluginByPackage(String pkgName) {
        // Use this only once plugins is set, since a null map throws here. getPlugin is the form
        // that tolerates null.
        PluginInfo info = plugins.get(pkgName);
        return info;
    }

    public void setListener(PluginListener listener) {
        this.listener = listener;
    }

    @Override
    public IDispatcher getDispatcher(String executor) {
        // Null when p finds no plugin for the executor. Otherwise the dispatcher comes from
        // DispatcherFactory on every call, with no caching here.
        PluginInfo plugin = p(executor);
        return (plugin != null) ? DispatcherFactory.create(plugin) : null;
    }

    public IDispatcher getLogDispatcher() {
        IDispatcher log = null;
        // Null when plugins is unset or the log package is not among them.
        if (null != plugins) {
            PluginInfo plugin = plugins.get(PLUGIN_LOG_PKG);
            if (null != plugin) {
                log = DispatcherFactory.create(plugin);
            }

        }
        return log;
    }

    public PluginInfo getPlugin(String pkgName) {
        return (plugins == null) ? null : plugins.get(pkgName);
    }

    public boolean isReady() {
        // Ready only in state 4. pluginState must be set before this is called.
        return (pluginState.getState() == 4);
    }

    // true when the stored process id differs from the current one
    public static boolean isNewProcess(Context context) {
        SharedPreferences pref = getPreferences(context);
        Checks.verify(null != pref);
        // With nothing stored, the default 0 is what gets compared against the current pid.
        int lastPid = pref.getInt(LAST_PROCESS_ID_KEY, 0);
        return lastPid != android.os.Process.myPid();
    }

    public static SharedPreferences getPreferences(Context context) {
        // Every caller gets the same preference file by name. MODE_PRIVATE limits it to this app.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private boolean hasTooManyInitFailures() {
        // Three or more recorded failures count as too many; a missing count reads as 0. In that
        // case Checks.verify(false) runs before the result is returned.
        boolean tooMany = getPreferences(mContext).getInt(INIT_FAILED_TIMES_KEY, 0) >= MAX_INIT_FAILURES;
        if (tooMany) {
            Checks.verify(false);
        }
        return tooMany;
    }

    private void resetPlugins(boolean result) {
        // packageInfos is always dropped. The plugin map is kept only when result is true, so
        // after a failure getAllPlugins and getPlugin return null.
        packageInfos = null;
        if (!result) {
            plugins = null;
        }
    }

    class PluginLoadTask implements Runnable {
        private CountDownLatch latch;
        private PluginInfo plugin;
        private ClassLoader parentLoader;

        PluginLoadTask(PluginInfo plugin, ClassLoader parent, CountDownLatch latch) {
            this.plugin = plugin;
            this.parentLoader = parent;
            this.latch = latch;
        }

        private native String ah();

        @Deprecated
        private native void ai();

        @Override
        public native void run();
    }

    @SuppressLint("NewApi")
    private native boolean a(final Collection<PluginInfo> plugins,
        ClassLoader parentLoader);

    public interface PluginListener {

        public void onPluginsLoaded(Map<String, PackageInfo> packageInfos);
    }
}
