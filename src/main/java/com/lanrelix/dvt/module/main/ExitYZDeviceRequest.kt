/*
 * Asks the yz service to exit the recorder. successAction runs only on a successful response, and
 * exceptions are logged, not rethrown.
 */
package com.lanrelix.dvt.module.main

import com.lanrelix.dvt.api.NetClient
import com.jieli.lib.dv.control.utils.Dlog
import com.fenvoza.zbasemodule.ext.isSuccessful

internal suspend fun exitYZDeviceWork(successAction: () -> Unit) {
    try {
        val bean = NetClient.instance.yzService.yzExitRecorder()
        if (bean.isSuccessful()) {
            successAction()
        }
    } catch (e: Exception) {
        Dlog.e("exitYZDevice", e.message)
    }
}
