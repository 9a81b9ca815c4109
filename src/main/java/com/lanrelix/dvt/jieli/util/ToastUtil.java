/*
 * Shows a Toast from any thread, always using the application as its context. The call is dropped
 * when the application is not set or the text is null or empty.
 */
package com.lanrelix.dvt.jieli.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrelix.dvt.jieli.ui.MainApplication;

/**
 * 在主线程弹出短或长的 Toast；空文本不弹。
 */
public class ToastUtil {

    public static void showToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        final MainApplication app = MainApplication.getApplication();
        if (app == null || TextUtils.isEmpty(msg)) return;
        // On the main thread the Toast is shown at once; from any other thread the same call is
        // handed to HandlerUtil.post instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }
}
