/*
 * classLoader and dispatcherClass start null, and DispatcherFactory.create gives no dispatcher
 * while either is null. methods is a set, so a method name listed twice is held once.
 */
package cn.uc.gamesdk.sa.module;

import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * One plugin: its apk in the modules folder, its package, the loader of its classes and the
 * methods its dispatcher serves (the apk's meta-data "methods", comma-separated).
 */
public class PluginInfo {
    public String packageName;
    public String apkPath;
    public PackageInfo packageInfo;
    public ClassLoader classLoader;
    public String dispatcherClass;
    public final Set<String> methods = new HashSet<String>();
}
