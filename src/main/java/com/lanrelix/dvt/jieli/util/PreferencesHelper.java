/*
 * Wraps SharedPreferences in one-line helpers that always open files in private mode. Each write
 * opens an editor, changes one key and calls apply, so the call returns before the change reaches
 * disk.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrelix.dvt.jieli.ui.MainApplication;

/**
 * SharedPreferences 读写。按 Context 取的是应用的默认配置文件，按名字取的是同名的配置文件
 * (例如 front_view_info / rear_view_info 的视频参数缓存)。
 */
public class PreferencesHelper {
    /** 应用默认配置文件名 */
    private static final String DEFAULT_NAME = "dv_preferences";

    public static SharedPreferences getSharedPreferences(Context context) {
        // Going through the application context means any Context, even a short-lived Activity,
        // reaches the same dv_preferences file.
        return context.getApplicationContext().getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(String name) {
        // Needs MainApplication.getApplication() to be non-null, since the call is made on its
        // result; in return the caller needs no Context.
        return MainApplication.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        getSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putStringValue(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void putIntValue(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putIntValue(String name, String key, int value) {
        getSharedPreferences(name).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }
}
