/*
 * Thin wrappers over android.util.Log, gated by one static flag. String.valueOf turns a null
 * message into the text "null" before Log gets it.
 */
package com.lanrelix.dvt.jieli.util;

import android.util.Log;

/**
 * 调试日志：按级别写到 logcat，可整体关闭。
 */
public class Dbug {
    /** false 时不输出任何日志 */
    public static boolean isShowLog = true;

    public static void d(String tag, String msg) {
        if (isShowLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isShowLog) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isShowLog) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isShowLog) Log.e(tag, String.valueOf(msg));
    }
}
