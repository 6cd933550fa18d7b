/*
 * Calls back synchronously, before queryUpdate returns.
 */
package com.excelliance.kxqp.sdk;

import android.content.Context;

/**
 * Stand-in for the update service: there is no newer build to offer, so every query answers
 * NO_UPDATE.
 */
public class GameSdk {
    public static final int NO_UPDATE = 0;

    public static void queryUpdate(Context context, IQueryUpdateCallback callback) {
        callback.onUpdateResult(NO_UPDATE);
    }
}
