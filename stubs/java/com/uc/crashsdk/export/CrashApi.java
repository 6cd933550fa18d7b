/*
 * Every createInstance call replaces the held instance. The only effect of uploadCrashLogs is
 * none, so pendingUploads only ever grows.
 */
package com.uc.crashsdk.export;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the crash service. It keeps what it is told (header info, custom logs, stats,
 * foreground) and counts the logs it has to upload; it uploads nothing.
 */
public class CrashApi {
    private static CrashApi instance;

    public final CustomInfo info;
    public final VersionInfo version;
    public final Map<String, String> headers = new LinkedHashMap<String, String>();
    public final List<String> customLogs = new ArrayList<String>();
    public int pendingUploads;
    public int crashStats;
    public boolean foreground;
    public boolean newInstall;
    public boolean exited;

    private CrashApi(CustomInfo info, VersionInfo version) {
        this.info = info;
        this.version = version;
    }

    public static CrashApi createInstance(Context context, CustomInfo info, VersionInfo version) {
        instance = new CrashApi(info, version);
        return instance;
    }

    /** The last instance made, or null. */
    public static CrashApi getInstance() {
        return instance;
    }

    public void setNewInstall() {
        newInstall = true;
    }

    public void uploadCrashLogs() {
        // Nothing leaves this machine: the pending logs stay counted.
    }

    public void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public void onExit() {
        exited = true;
    }

    public void registerThreadToNativeLog(String threadName) {
    }

    public void addHeaderInfo(String key, String value) {
        headers.put(key, value);
    }

    /**
     * The three boolean flags are ignored; each call adds one entry of the form logType:content.
     */
    public void generateCustomLog(StringBuffer content, String logType, boolean addHeader,
            boolean addLogcat, boolean uploadNow) {
        customLogs.add(logType + ":" + content);
        pendingUploads++;
    }

    public void reportCrashStats() {
        crashStats++;
    }

    public void resetCrashStats() {
        crashStats = 0;
    }
}
