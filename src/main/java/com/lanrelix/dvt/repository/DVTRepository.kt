/*
 * Exposes remote calls as suspend functions, each passing one service call into the inherited
 * request helper and returning what that helper produces. The yz calls go through the inherited
 * api, while the rest reach the dvtService held by the NetClient.instance singleton.
 */
package com.lanrelix.dvt.repository

import com.lanrelix.dvt.api.BaseRepository
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.entity.request.SubmitProblemRequestBean
import com.fenvoza.zbasemodule.net.base.BaseBean

class DVTRepository : BaseRepository() {

    //=========================================yz
    suspend fun yzReset() = request {
        api.yzReset()
    }

    suspend fun yzSdFormat() = request {
        api.yzSdFormat()
    }

    suspend fun yzSdInfo() = request {
        api.yzSdInfo()
    }

    /**
     * The return type is declared here as BaseBean<Any>; the other functions take theirs from what
     * request infers for their lambda.
     */
    suspend fun yzDeviceInfo(): BaseBean<Any> = request {
        api.yzDeviceInfo()
    }

    /**
     * From here on, calls use NetClient's dvtService, not the inherited api.
     */
    suspend fun dvtGetUseTip() = request {
        NetClient.instance.dvtService.dvtGetUseTip()
    }

    suspend fun getServiceAgreement() = request {
        NetClient.instance.dvtService.dvtGetServiceAgreement()
    }

    suspend fun getPrivacyAgreement() = request {
        NetClient.instance.dvtService.dvtGetPrivacyAgreement()
    }

    suspend fun dvtGetProblemTypes() = request {
        NetClient.instance.dvtService.dvtGetProblemTypes()
    }

    suspend fun dvtSubmitProblem(requestBean: SubmitProblemRequestBean) = request {
        NetClient.instance.dvtService.dvtSubmitProblem(requestBean)
    }

    suspend fun dvtRecordConfig(deviceModel: String) = request {
        NetClient.instance.dvtService.dvtRecordConfig(deviceModel)
    }

    /**
     * Callers may omit platform, which then defaults to "Android".
     */
    suspend fun dvtAppVersion(platform: String = "Android") = request {
        NetClient.instance.dvtService.dvtAppVersion(platform)
    }
}
