/*
 * Finds, installs and loads the SDK's plugin apks and maps each service method name to the plugin
 * that declares it. init runs the whole path in order. It moves apks from the download folder into
 * the modules folder, scans that folder's manifest meta-data, and builds one DexClassLoader per
 * plugin on parallel threads joined by a CountDownLatch. It also keeps a failure counter and the
 * last process id in shared preferences. A run that never reaches the end leaves the counter
 * raised, and a third such run makes the next init wipe both folders. The lookup methods then read
 * the plugins map, which is null before init, after a failed load, or after releasePlugins.
 */
package cn.uc.gamesdk.sa.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.uc.gamesdk.sa.util.Checks;
import cn.uc.gamesdk.sa.util.DispatcherFactory;
import cn.uc.gamesdk.sa.iface.IDispatcher;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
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

    private static final String MODULES_PATH = SDK_DIR + File.separator + MODULES_DIR;

    private static final String PREF_NAME = "cn.uc.gamesdk.pref";

    public static final String INIT_FAILED_TIMES_KEY = "cn.uc.gamesdk.init.failed.times";

    public static final String LAST_PROCESS_ID_KEY = "cn.uc.gamesdk.last.process.id";

    private static final int MAX_INIT_FAILURES = 3;

    /**
     * Lazily created under the class lock in getInstance, so every caller shares one manager and
     * its plugins map.
     */
    private static PluginManager instance = null;

    private Context mContext;

    private String modulesPath;

    private String downloadPath;

    private String cacheRoot;

    private Map<String, PackageInfo> packageInfos;

    private Map<String, PluginInfo> plugins;

    /**
     * Set through setListener before init to receive the package infos. resetPlugins nulls
     * packageInfos right after the callback, so the callback is the only place they can be read.
     */
    private PluginManager.PluginListener listener;

    private boolean initDone = false;

    private PluginState pluginState;

    /**
     * Created fresh on each init from the two folder paths computed just above, so clearDirs and
     * install always act on this context's folders.
     */
    PluginStore installer;

    /**
     * Sets up the plugins: the folders, the init failure count (the folders are cleared after
     * MAX_INIT_FAILURES), the downloaded plugins installed, the installed ones found and loaded.
     * Ends in state 4 with the listener told and the process id stored.
     */
    public boolean init(Context ctx) {
        mContext = ctx.getApplicationContext();
        pluginState = new PluginState();
        File root = mContext.getFilesDir();
        modulesPath = new File(root, MODULES_PATH).getPath();
        downloadPath = new File(root, SDK_DIR + File.separator + DOWNLOAD_DIR).getPath();
        cacheRoot = mContext.getCacheDir() + File.separator + SDK_DIR;
        installer = new PluginLoader(modulesPath, downloadPath);
        // Example: three earlier runs each counted a failure and never cleared it, so the stored
        // count is 3 and 3 >= MAX_INIT_FAILURES. Both plugin folders are deleted and the count
        // drops to 0, then rises to 1 below for this run.
        if (hasTooManyInitFailures()) {
            installer.clearDirs();
            clearInitFailures();
        }
        // Counted before the try, so a run that throws, or a process killed partway, leaves the
        // count raised. Only a run that finishes the try clears it.
        countInitFailure();
        boolean result = false;
        try {
            installDownloads();
            findInstalled();
            // The manager's own class loader is the parent, so classes in a plugin resolve SDK
            // types such as IDispatcher through the usual parent delegation.
            result = loadPlugins(plugins.values(), PluginManager.class.getClassLoader());
            // State 4 is set whenever the steps above throw nothing, whatever result holds, so
            // isReady can be true after a failed load.
            pluginState.setState(4);
            if (null != listener) {
                listener.onPluginsLoaded(packageInfos);
            }
            clearInitFailures();
        } catch (Exception e) {
            Checks.report(e);
        }
        // A false result drops the plugins map, so getDispatcher and the other lookups find
        // nothing. packageInfos is dropped in every case.
        resetPlugins(result);
        // Stored even when init failed, so isNewProcess in this same process returns false from
        // here on.
        getPreferences(mContext).edit().putInt(LAST_PROCESS_ID_KEY, android.os.Process.myPid()).commit();
        return result;
    }

    @SuppressLint("NewApi")
    private native void a(final InitParams _cfg);

    /**
     * Reads the plugin's apk (package, meta-data "dispatcher" and "methods") into targetPlugins;
     * a file that is no apk is left out.
     */
    private void readPlugin(PluginInfo plugin,
        Map<String, PluginInfo> targetPlugins) {
        // getPackageArchiveInfo gives null for a file it cannot parse as an apk. That file is
        // skipped without adding an entry.
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(plugin.apkPath,
            PackageManager.GET_META_DATA);
        if (null == info) {
            return;
        }
        plugin.packageName = info.packageName;
        plugin.packageInfo = info;
        Bundle meta = null == info.applicationInfo ? null : info.applicationInfo.metaData;
        if (null != meta) {
            plugin.dispatcherClass = meta.getString("dispatcher");
            // Example: a "methods" value of "pay, login,," splits into "pay", " login", "" and "",
            // and trimming with the empty check keeps only "pay" and "login".
            for (String method : meta.getString("methods", "").split(",")) {
                if (method.trim().length() > 0) {
                    plugin.methods.add(method.trim());
                }
            }
        }
        // Keyed by package name, so two apks of one package in the same folder leave only the one
        // read last.
        targetPlugins.put(plugin.packageName, plugin);
    }

    private Map<String, PluginInfo> scan(String dir) {
        Map<String, PluginInfo> found = new HashMap<String, PluginInfo>();
        File[] files = new File(dir).listFiles();
        // listFiles returns null when the folder is missing or unreadable. The null check in the
        // loop condition makes that an empty result.
        for (int i = 0; null != files && i < files.length; i++) {
            PluginInfo plugin = new PluginInfo();
            plugin.apkPath = files[i].getPath();
            readPlugin(plugin, found);
        }
        return found;
    }

    // one more init failure, until clearInitFailures() says init ended well
    private void countInitFailure() {
        SharedPreferences pref = getPreferences(mContext);
        pref.edit().putInt(INIT_FAILED_TIMES_KEY, pref.getInt(INIT_FAILED_TIMES_KEY, 0) + 1).commit();
    }

    private void clearInitFailures() {
        getPreferences(mContext).edit().putInt(INIT_FAILED_TIMES_KEY, 0).commit();
    }

    // where the plugins' optimized dex goes
    private String getDexCacheRoot() {
        return cacheRoot;
    }

    /**
     * Installs the downloaded plugins into the modules folder; true when there were any.
     */
    private boolean installDownloads() {
        Map<String, PluginInfo> downloads = scan(downloadPath);
        // install moves each download into the modules folder. The map itself is only used here,
        // because findInstalled rescans the folder afterwards.
        installer.install(downloads);
        return !downloads.isEmpty();
    }

    /**
     * Finds the installed plugins and their package infos; true when there are any.
     */
    private boolean findInstalled() {
        // Runs after installDownloads, so apks just moved in are picked up. One that could not be
        // moved stays in the download folder and is left out.
        plugins = scan(modulesPath);
        packageInfos = new HashMap<String, PackageInfo>();
        for (PluginInfo plugin : plugins.values()) {
            packageInfos.put(plugin.packageName, plugin.packageInfo);
        }
        return !plugins.isEmpty();
    }

    /**
     * The plugin whose dispatcher serves method, or null.
     */
    private PluginInfo findPluginServing(String method) {
        if (null != plugins) {
            for (PluginInfo plugin : plugins.values()) {
                // If two plugins list the same method, the first one met in HashMap order wins,
                // and that order is not fixed.
                if (plugin.methods.contains(method)) {
                    return plugin;
                }
            }
        }
        return null;
    }

    /**
     * Lets go of the loaded plugins.
     */
    public void releasePlugins() {
        // Setting state 0 makes isReady false. packageInfos and the files on disk are left as they
        // are.
        plugins = null;
        if (null != pluginState) {
            pluginState.setState(0);
        }
    }

    public List<IDispatcher> getAllDispatchers() {
        List<IDispatcher> dispatchers = new ArrayList<IDispatcher>();
        if (null != plugins) {
            for (PluginInfo plugin : plugins.values()) {
                // Builds a new dispatcher on every call. Plugins for which DispatcherFactory
                // returns null are left out of the list.
                IDispatcher dispatcher = DispatcherFactory.create(plugin);
                if (null != dispatcher) {
                    dispatchers.add(dispatcher);
                }
            }
        }
        return dispatchers;
    }

    public PluginInfo findPlugin(String pkgName) {
        return getPlugin(pkgName);
    }

    public static PluginManager getInstance() {
        synchronized (PluginManager.class) {
            if (null == instance) {
                instance = new PluginManager();
            }
        }
        return instance;
    }

    @Override
    public Collection<PluginInfo> getAllPlugins() {
        // Returns the map's live values view, or null when no plugins are loaded, so callers must
        // check for null.
        return (plugins == null) ? null : plugins.values();
    }

    @Override
    public PluginInfo getPluginByPackage(String pkgName) {
        return plugins.get(pkgName);
    }

    public void setListener(PluginListener listener) {
        this.listener = listener;
    }

    @Override
    public IDispatcher getDispatcher(String executor) {
        // Null when findPluginServing finds no plugin for the executor. Otherwise the dispatcher
        // comes from DispatcherFactory on every call, with no caching here.
        PluginInfo plugin = findPluginServing(executor);
        return (plugin != null) ? DispatcherFactory.create(plugin) : null;
    }

    public IDispatcher getLogDispatcher() {
        IDispatcher log = null;
        if (null != plugins) {
            // The log plugin is found by its package name, not by the methods it declares.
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
        // Needs init to have run first, since pluginState is only created there.
        return (pluginState.getState() == 4);
    }

    // true when the stored process id differs from the current one
    public static boolean isNewProcess(Context context) {
        SharedPreferences pref = getPreferences(context);
        Checks.verify(null != pref);
        // Without a stored id the value is 0, and that 0 is what gets compared with the current
        // pid.
        int lastPid = pref.getInt(LAST_PROCESS_ID_KEY, 0);
        return lastPid != android.os.Process.myPid();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private boolean hasTooManyInitFailures() {
        // The count reaches the threshold after MAX_INIT_FAILURES unfinished runs in a row,
        // because any finished run resets it to 0.
        boolean tooMany = getPreferences(mContext).getInt(INIT_FAILED_TIMES_KEY, 0) >= MAX_INIT_FAILURES;
        if (tooMany) {
            Checks.verify(false);
        }
        return tooMany;
    }

    private void resetPlugins(boolean result) {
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

        // the plugin's own optimized dex folder
        private String getDexDir() {
            // A folder per package keeps the optimized dex output of different plugins apart under
            // the cache root. mkdirs creates it on first use.
            File dir = new File(getDexCacheRoot(), plugin.packageName);
            dir.mkdirs();
            return dir.getPath();
        }

        @Deprecated
        private native void ai();

        @Override
        public void run() {
            try {
                // Only a RuntimeException is caught. On failure classLoader stays null, and
                // loadPlugins reads that null as a failed load.
                plugin.classLoader = new DexClassLoader(plugin.apkPath, getDexDir(), null, parentLoader);
            } catch (RuntimeException e) {
                Checks.report(e);
            } finally {
                // Counting down in finally means a failing task still releases loadPlugins' await.
                latch.countDown();
            }
        }
    }

    /**
     * Loads each plugin on its own thread and waits for all; true when every one loaded.
     */
    @SuppressLint("NewApi")
    private boolean loadPlugins(final Collection<PluginInfo> plugins,
        ClassLoader parentLoader) throws InterruptedException {
        // The latch counts one per plugin. With no plugins it starts at zero, await returns at
        // once and the method returns true.
        CountDownLatch latch = new CountDownLatch(plugins.size());
        for (PluginInfo plugin : plugins) {
            new Thread(new PluginLoadTask(plugin, parentLoader, latch)).start();
        }
        // An interruption here throws InterruptedException, which init's catch reports, so the
        // failure count is left raised.
        latch.await();
        // Example: with three plugins where one DexClassLoader threw, that plugin's classLoader is
        // null, so the result is false and init then drops all three.
        for (PluginInfo plugin : plugins) {
            if (null == plugin.classLoader) {
                return false;
            }
        }
        return true;
    }

    public interface PluginListener {

        public void onPluginsLoaded(Map<String, PackageInfo> packageInfos);
    }
}
