/*
 * One Handler on the main looper is built lazily and serves every call; getHandler is
 * synchronized, so concurrent first calls from worker threads create only one. removeCallbacks
 * must be given the same Runnable instance that was posted.
 */
package com.lanrelix.dvt.jieli.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程执行。
 */
public class HandlerUtil {
    private static Handler sMainHandler;

    private static synchronized Handler getHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }
}
