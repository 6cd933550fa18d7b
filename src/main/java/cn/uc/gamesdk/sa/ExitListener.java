/*
 * Wraps a game's callback listener so that status 10 first calls sdk.tearDown(). The wrapped
 * listener then gets every status and its data unchanged. Both sdk and listener are fixed at
 * construction and shared by every callback.
 */
package cn.uc.gamesdk.sa;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

class ExitListener implements UCCallbackListener {

    @Override
    public void callback(int statuscode, Object data) {
        // The data object must be a String, or the cast throws ClassCastException.
        handleStatus(statuscode, (String) data);
    }

    ExitListener(UCGameSdk sdk, UCCallbackListener listener) {
        super();
        this.sdk = sdk;
        this.listener = listener;
    }

    final UCGameSdk sdk;
    final UCCallbackListener listener;


    public void handleStatus(int statuscode, String data) {

        // Status 10 also runs sdk.tearDown() before the wrapped listener hears it. Every status, 10
        // included, is then passed on unchanged.
        if (10 == statuscode) {
            sdk.tearDown();
        }

        listener.callback(statuscode, data);
    }
}
