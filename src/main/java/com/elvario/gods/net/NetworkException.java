/*
 * Keeps the underlying cause, so callers can see why the call failed.
 */
package com.elvario.gods.net;

/**
 * The server could not be reached or answered with an error.
 */
public class NetworkException extends Exception {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
