/*
 * Logs each message at error level under one tag, and logs null as the text null.
 */
package com.fenvoza.zbasemodule.utils

import android.util.Log

/**
 * 日志工具：所有信息都以同一个标签写到 logcat 的错误级别。
 */
object LogUtils {
    private const val TAG = "ZLog"

    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }
}
