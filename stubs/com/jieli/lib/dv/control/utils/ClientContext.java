// Stand-in for the JL control library's context helper: runs callbacks on the main looper.
package com.jieli.lib.dv.control.utils;

import android.os.Handler;
import android.os.Looper;

public final class ClientContext {
    private static Handler sHandler;

    private ClientContext() {
    }

    public static synchronized Handler getHandler() {
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    public static void remove(Runnable r) {
        if (r != null) getHandler().removeCallbacks(r);
    }
}
