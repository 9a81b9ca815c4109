/*
 * Callbacks reporting a recording's preparation, stop, error and completion.
 */
package com.lanrelix.dvt.jieli.data;

public interface OnRecordStateListener {

    void onPrepared();

    void onStop();

    void onError(String msg);

    void onCompletion(String msg);
}
