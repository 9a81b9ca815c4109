/*
 * Typed on the file entry, so each thumbnail arrives paired with the file it belongs to.
 */
package com.lanrelix.dvt.jieli.device.thumb;

/**
 * The progress of a thumbnail request: the device starts sending, one thumbnail (JPEG bytes) of
 * the file t arrived, or the request failed.
 */
public interface OnRequestListener<T> {
    void onStart();

    void onCompleted(T t, byte[] data);

    void onFailure(String msg);
}
