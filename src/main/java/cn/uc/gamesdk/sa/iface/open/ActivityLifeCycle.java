/*
 * Only resume and pause are reported; the enum has no value for any other activity state.
 */
package cn.uc.gamesdk.sa.iface.open;

/**
 * The activity states the game reports through UCGameSdk.lifeCycle.
 */
public enum ActivityLifeCycle {
    LIFE_ON_RESUME,
    LIFE_ON_PAUSE
}
