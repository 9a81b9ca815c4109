/*
 * Generic callback whose type parameter fixes what a successful request yields.
 */
package com.lanrelix.dvt.jieli.callback;

/**
 * The outcome of a device request: the result, or a failure message.
 */
public interface ResultCallback<T> {
    void onResult(T result);

    void onFailure(String msg);
}
