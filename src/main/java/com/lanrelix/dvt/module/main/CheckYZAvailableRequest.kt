/*
 * Sends a set-time request carrying TimeUtils.getNetTime(), then calls yesAction on a non-null
 * reply or noAction if an exception is thrown.
 */
package com.lanrelix.dvt.module.main

import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.util.TimeUtils

internal suspend fun checkYZAvailableRequest(yesAction: () -> Unit, noAction: () -> Unit) {
    try {
        val heart = NetClient.instance.heartService
        val bean = heart.yzSetTime(ymdhms = TimeUtils.getNetTime())
        // A null reply with no exception triggers neither callback.
        if (bean != null) {
            yesAction()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        noAction()
    }
}
