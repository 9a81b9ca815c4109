/*
 * Sends the playback-model request with "exit". successAction runs only on a successful response,
 * and exceptions are logged under exitYZPlayback.
 */
package com.lanrelix.dvt.module.main

import com.lanrelix.dvt.api.NetClient
import com.jieli.lib.dv.control.utils.Dlog
import com.fenvoza.zbasemodule.ext.isSuccessful

internal suspend fun exitYZPlaybackWork(successAction: () -> Unit) {
    try {
        val bean = NetClient.instance.yzService.yzPlaybackModel("exit")
        if (bean.isSuccessful()) {
            successAction()
        }
    } catch (e: Exception) {
        Dlog.e("exitYZPlayback", e.message)
    }
}
