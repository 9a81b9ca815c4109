/*
 * Returning false makes VideoThumbQueueTask fail the request at once and move on.
 */
package com.lanrelix.dvt.jieli.device.thumb;

/**
 * Sends a queued request; true when it was sent, so the queue waits for its answer.
 */
public interface RequestCallback<T> {
    boolean onRequest(T request);
}
