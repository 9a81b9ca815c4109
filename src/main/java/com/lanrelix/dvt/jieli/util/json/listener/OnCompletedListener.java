/*
 * Callback interface that hands one completed result of type T to its listener.
 */
package com.lanrelix.dvt.jieli.util.json.listener;

public interface OnCompletedListener<T> {
    void onCompleted(T t);
}
