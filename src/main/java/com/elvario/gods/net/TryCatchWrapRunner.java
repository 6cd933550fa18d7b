/*
 * Subclasses put the call in run. excute logs the two checked failures at warn level and wraps
 * them, while unchecked exceptions from run still reach the caller.
 */
package com.elvario.gods.net;

import android.util.Log;

import java.text.ParseException;

/**
 * Runs a server call and turns its result, or the NetworkException/ParseException it threw, into
 * a TaskResult.
 */
public abstract class TryCatchWrapRunner<T> {

    public abstract T run() throws NetworkException, ParseException;

    public TaskResult<T> excute() {
        try {
            return new TaskResult<T>(run(), null);
        } catch (NetworkException e) {
            Log.w("TryCatchWrapRunner", "network", e);
            return new TaskResult<T>(null, e);
        } catch (ParseException e) {
            Log.w("TryCatchWrapRunner", "parse", e);
            return new TaskResult<T>(null, e);
        }
    }
}
