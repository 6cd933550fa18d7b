/*
 * Wraps one CrashApi instance kept in a static field. init creates it once, and only when the
 * "cn.uc.gamesdk.stat.crash.collector" setting reads 1. It builds the instance from
 * buildCustomInfo and buildVersionInfo, then adds header entries for the channel and the package
 * name. Every other public method forwards to that instance and does nothing while it is null, so
 * calls made before init, with the collector off, or after onExit are dropped without error.
 * configure has to run before buildCustomInfo, because debugMode and channel are read from the
 * static fields it sets; init keeps that order itself.
 */
package cn.uc.gamesdk.sa.crash;

import android.content.Context;

import cn.uc.gamesdk.sa.util.SettingsReader;
import cn.uc.gamesdk.sa.logs.LogUtil;

import com.uc.crashsdk.export.CrashApi;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.VersionInfo;

import org.json.JSONObject;

/**
 * Crash log reporter.
 */
public class CrashReporter {

    protected static final String TAG = "crashsdk";

    public static final String SDK_NAME = "ucgamesasdk";

    public static final String CRASH_MODULE = "crash";

    public static final boolean ENABLE_HEADER = true;

    public static final boolean ENABLE_LOGCAT = true;

    private static final String UPLOAD_URL = "http://crashlog.example:8012/upload";

    private static String version = "";

    private static String buildSeq = "160112104102";

    private static String channel = "";

    private static boolean loaded = false;

    public static boolean debugMode = false;

    /**
     * Copies debugMode once, when the class loads and debugMode is still false. Later configure
     * calls change debugMode but never this constant.
     */
    public static final boolean debugModeAtLoad = debugMode;

    private static CrashApi crashApi = null;

    private static final String GAME_ID = "extra";

    private static final String PKG_NAME = "extra1";

    /**
     * 设置SDK初次启动.
     */
    public static void setNewInstall() {
        if (null != crashApi) {
            crashApi.setNewInstall();
        }
    }

    /**
     * 立即上传已准备好的日志.
     */
    public static void uploadPendingLogs() {
        if (null != crashApi) {
            LogUtil.log("UCGameSdk", "init", "初始化后立即检查crashlog上传.");
            crashApi.uploadCrashLogs();
        }
    }

    /**
     * 设置前后台状态.
     */
    public static void setForeground(boolean isForeground) {
        if (null != crashApi) {
            crashApi.setForeground(isForeground);
        }
    }

    /**
     * 退出CrashSDK.
     */
    public static void onExit() {
        if (null != crashApi) {
            LogUtil.log("UCGameSdk", "init", "CrashSDK退出.");
            crashApi.onExit();
            // Clearing the field turns every later forwarding call into a no-op. It also lets a
            // later init pass its guard and create a fresh instance.
            crashApi = null;
        }
    }

    /**
     * 注册线程id.
     *
     * @param threadName The custom name of thread.
     */
    public static void registerThreadToNativeLog(String threadName) {
        if (null != crashApi) {
            crashApi.registerThreadToNativeLog(threadName);
        }
    }

    /**
     * 设置游戏gameid.
     */
    public static void setGameId(String gameId) {
        if (null != crashApi) {
            LogUtil.log("UCGameSdk", "init", "为CrashSDK设置gameid.");
            crashApi.addHeaderInfo(GAME_ID, gameId);
        }
    }

    /**
     * 上报自定义错误
     */
    public static void reportCustomLog(final String content) {
        if (null != crashApi) {
            String logType = "custom";
            crashApi.generateCustomLog(new StringBuffer(content), logType,
                true, true, false);
        }
    }

    /**
     * 上报错误统计
     */
    public static void reportCrashStats() {
        if (null != crashApi) {
            crashApi.reportCrashStats();
        }
    }

    /**
     * 重置错误统计
     */
    public static void resetCrashStats() {
        if (null != crashApi) {
            crashApi.resetCrashStats();
        }
    }

    /**
     * The crash service's settings, from this class's constants.
     */
    private static CustomInfo buildCustomInfo() {
        CustomInfo info = new CustomInfo();
        info.mAppId = SDK_NAME;
        info.mCrashLogsFolderName = CRASH_MODULE;
        info.mCrashLogUploadUrl = UPLOAD_URL;
        info.mEnableHeaderInfo = ENABLE_HEADER;
        info.mEnableLogcat = ENABLE_LOGCAT;
        info.mDebug = debugMode;
        return info;
    }

    private native static String b(int args);

    /**
     * Keeps the app's version for buildVersionInfo.
     */
    private static void setVersion(String value) {
        // A null version becomes "", so buildVersionInfo never hands the crash service a null
        // version.
        version = null == value ? "" : value;
    }

    private static VersionInfo buildVersionInfo() {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.mVersion = version;
        versionInfo.mSubVersion = "release";
        versionInfo.mBuildSeq = buildSeq;
        return versionInfo;
    }

    private static boolean isCrashCollectorEnabled(Context ctx) {
        int collectorEnabled = SettingsReader.get("cn.uc.gamesdk.stat.crash.collector",
            0);
        // Only the exact value 1 turns collection on. A missing setting reads as 0, so a value of
        // 0, 2 or nothing at all leaves init doing nothing.
        return 1 == collectorEnabled;
    }

    /**
     * Sets up the crash service once, when the collector setting is on. cfg (the debug config,
     * may be null) gives "cpName" and "debug".
     */
    public static void init(Context ctx, String appVersion, JSONObject cfg) {
        // A second init while an instance exists returns at once, so the first call's cfg, version
        // and headers stay in force.
        if (null != crashApi || !isCrashCollectorEnabled(ctx)) {
            return;
        }
        // With cfg null the channel is "" and debug is false. optString and optBoolean give the
        // same "" and false when a key is missing from a non-null cfg.
        configure(null == cfg ? "" : cfg.optString("cpName"), null != cfg && cfg.optBoolean("debug"));
        setVersion(appVersion);
        // configure and setVersion must come first, because buildCustomInfo reads debugMode and
        // buildVersionInfo reads version from the static fields those calls set.
        crashApi = CrashApi.createInstance(ctx, buildCustomInfo(), buildVersionInfo());
        crashApi.addHeaderInfo("channel", channel);
        crashApi.addHeaderInfo(PKG_NAME, ctx.getPackageName());
        loaded = true;
        LogUtil.log("UCGameSdk", "init", "CrashSDK初始化完成.");
    }

    /**
     * Only sets the two static fields. Called after init, it does not reach the running instance,
     * which keeps the debug flag and the channel header it was built with.
     */
    public static void configure(String cpName, boolean isDebug) {
        channel = cpName;
        debugMode = isDebug;
    }
}
