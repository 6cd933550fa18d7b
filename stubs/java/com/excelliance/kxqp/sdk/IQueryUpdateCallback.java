/*
 * Receives queryUpdate's result.
 */
package com.excelliance.kxqp.sdk;

/** Stand-in for the update service's callback. */
public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
