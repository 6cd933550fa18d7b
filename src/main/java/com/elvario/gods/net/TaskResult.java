/*
 * Success depends only on error being null, so a successful call can still carry null data when
 * run returned null.
 */
package com.elvario.gods.net;

/**
 * What a background server call ended with: its data, or the error that stopped it.
 */
public class TaskResult<T> {
    private final T data;
    private final Exception error;

    public TaskResult(T data, Exception error) {
        this.data = data;
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public Exception getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
