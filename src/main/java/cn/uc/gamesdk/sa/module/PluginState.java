/*
 * The stage is a volatile int, so a value set on one thread is seen by readers on other threads.
 */
package cn.uc.gamesdk.sa.module;

/**
 * Where the plugin setup stands; 4 is ready.
 */
public class PluginState {
    private volatile int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
