/*
 * Fetches five remote config items in sequence and caches each one through MMKVUtils. All five
 * requests finish before any write happens, so an exception from any request skips every write and
 * is only logged.
 */
package com.lanrelix.dvt.module.main

import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.fenvoza.zbasemodule.ext.toJson
import com.fenvoza.zbasemodule.utils.LogUtils

internal suspend fun updateDvtConfigWork() {
    try {
        val problem=NetClient.getInstance().dvtService.dvtGetProblemTypes()
        val privacyAgreement= NetClient.getInstance().dvtService.dvtGetPrivacyAgreement()
        val serviceAgreement= NetClient.getInstance().dvtService.dvtGetServiceAgreement()
        val tip= NetClient.getInstance().dvtService.dvtGetUseTip()
        val regard= NetClient.getInstance().dvtService.dvtGetRegard()

        // A status of "200" or "1" counts as success; any other status, or null data, leaves the
        // cached value unchanged.
        if (problem.status=="200"||problem.status=="1"){
            // Problem types are serialized to a JSON string before being stored, while the other
            // four items are stored as returned.
            problem.data?.toJson()?.let {
                MMKVUtils.problemType = it
            }
        }
        if (privacyAgreement.status=="200"||privacyAgreement.status=="1"){
            privacyAgreement.data?.let {
                MMKVUtils.privacyAgreement = it
            }
        }
        if (regard.status=="200"||regard.status=="1"){
            regard.data?.let {
                MMKVUtils.regard = it
            }
        }
        if (serviceAgreement.status=="200"||serviceAgreement.status=="1"){
            serviceAgreement.data?.let {
                MMKVUtils.serviceAgreement = it
            }
        }
        if (tip.status=="200"||tip.status=="1"){
            tip.data?.let {
                MMKVUtils.useTip = it
            }
        }
    }catch (ex:Exception){
        LogUtils.e("更新本地配置错误"+ex.message)
    }
}
