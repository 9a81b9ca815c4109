/*
 * One worker thread takes requests in queue order and hands each to the RequestCallback; isWoken,
 * guarded by mLock, is the handshake between that thread and whoever calls wake(). add() and
 * wake() may be called from any thread, and stopRunning() empties the queue and interrupts any
 * wait, ending run().
 */
package com.lanrelix.dvt.jieli.device.thumb;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends the thumbnail requests one at a time: after a request is sent it waits until wake() (the
 * device finished sending) or WAIT_MS, so the device serves one request at a time. A request that
 * cannot be sent fails at once.
 */
public class VideoThumbQueueTask extends Thread {
    private static final long WAIT_MS = 10_000;
    private final LinkedBlockingQueue<ThumbRequest> mQueue = new LinkedBlockingQueue<>();
    private final RequestCallback<ThumbRequest> mCallback;
    private final Object mLock = new Object();
    private volatile boolean isRunning;
    /**
     * Cleared before each send, so a wake() left over from the previous request cannot end the
     * next wait early.
     */
    private boolean isWoken;

    public VideoThumbQueueTask(RequestCallback<ThumbRequest> callback) {
        super("VideoThumbQueueTask");
        mCallback = callback;
    }

    public void add(ThumbRequest request) {
        if (request != null) mQueue.offer(request);
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void wake() {
        synchronized (mLock) {
            isWoken = true;
            mLock.notifyAll();
        }
    }

    public void stopRunning() {
        isRunning = false;
        mQueue.clear();
        interrupt();
    }

    @Override
    public synchronized void start() {
        isRunning = true;
        super.start();
    }

    @Override
    public void run() {
        try {
            while (isRunning) {
                // Polls with a one-second timeout instead of take(), so a cleared isRunning is
                // noticed even while the queue stays empty.
                ThumbRequest request = mQueue.poll(1, TimeUnit.SECONDS);
                if (request == null) continue;
                synchronized (mLock) {
                    isWoken = false;
                }
                if (!mCallback.onRequest(request)) {
                    // Nothing was sent (e.g. no video among the files): the asker hears it failed.
                    if (request.listener != null) request.listener.onFailure("Request not sent");
                    continue;
                }
                synchronized (mLock) {
                    // Waits against a deadline rather than a fixed wait(WAIT_MS), so a spurious
                    // wake-up resumes for only the time left; woken early after 4 s, it waits 6 s
                    // more.
                    long end = System.currentTimeMillis() + WAIT_MS;
                    while (!isWoken && isRunning) {
                        long left = end - System.currentTimeMillis();
                        if (left <= 0) break;
                        mLock.wait(left);
                    }
                }
            }
        } catch (InterruptedException ignored) {
        }
        isRunning = false;
    }
}
