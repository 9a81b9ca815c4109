package com.lanrelix.dvt.module.more

import android.content.Intent
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.base.BaseActivity
import com.lanrelix.dvt.jieli.util.HandlerUtil
import com.fenvoza.zbasemodule.utils.LogUtils

/**
 * 恢复出厂设置. Restore factory settings
 */
internal class FactoryResetAction(private val activity: JLRecordSetActivity) : (Int) -> Unit {
    override fun invoke(result: Int) {
        val client = ClientManager.getClient()
        // Only a reply of 1 counts as success. Success clears the stored Wi-Fi data, broadcasts
        // the change and closes the page 10 s later. Null or any other value only logs.
        client.tryToFactoryReset { integer ->
            if (integer != null && integer == 1) {
                // 清除设备WIFI信息. Clear the deviceWIFIinformation
                activity.removeDeviceWifiMsg()
                // 发送账号变更广播. Broadcast the account change
                BaseActivity.mApplication
                    .sendBroadcast(Intent("com.jieli.dv.running2_account_change"))
                // 延迟关闭页面. Close the page after a delay
                HandlerUtil.postDelayed({ activity.finish() }, 10000L)
            } else {
                LogUtils.e("Send failed")
            }
        }
    }
}
