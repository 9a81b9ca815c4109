/*
 * Holds one shared RealtimeStream. The mode is used only when the stream is first created, and
 * later calls with another mode return the existing stream; release() frees it so the next call
 * builds a new one.
 */
package com.lanrelix.dvt.jieli.tool;

import com.jieli.lib.dv.control.player.RealtimeStream;

public final class LiveStreamManager {
    private static RealtimeStream instance;

    public static RealtimeStream getInstance(int mode) {
        if (instance == null) {
            synchronized (LiveStreamManager.class) {
                if (instance == null) {
                    instance = new RealtimeStream(mode);
                }
            }
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }
}
