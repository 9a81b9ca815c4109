/*
 * Sends the menu-setting request with "exit". successAction runs only on a successful response,
 * and exceptions are logged under exitYZSetting.
 */
package com.lanrelix.dvt.module.main

import com.lanrelix.dvt.api.NetClient
import com.jieli.lib.dv.control.utils.Dlog
import com.fenvoza.zbasemodule.ext.isSuccessful

internal suspend fun exitYZSettingWork(successAction: () -> Unit) {
    try {
        val bean = NetClient.instance.yzService.yzMenuSetting("exit")
        if (bean.isSuccessful()) {
            successAction()
        }
    } catch (e: Exception) {
        Dlog.e("exitYZSetting", e.message)
    }
}
