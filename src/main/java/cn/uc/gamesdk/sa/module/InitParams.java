package cn.uc.gamesdk.sa.module;

/**
 * The init settings handed to the plugins (PluginManager.a(InitParams)).
 */
public class InitParams {
}
