/*
 * Callbacks signalling whether a video capture finished or failed.
 */
package com.lanrelix.dvt.jieli.data;

public interface OnVideoCaptureListener {

    void onCompleted();

    void onFailed();
}
