package com.lanrelix.dvt.api

import com.lanrelix.dvt.entity.DvtAppVersionEntity
import com.lanrelix.dvt.entity.DvtConfigEntity
import com.lanrelix.dvt.entity.DvtProblemTypeEntity
import com.lanrelix.dvt.entity.DvtUploadImageEntity
import com.lanrelix.dvt.entity.GuideEntity
import com.lanrelix.dvt.entity.request.SubmitProblemRequestBean
import com.fenvoza.zbasemodule.net.base.BaseBean
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * class : 应用后台(RequestUrls.DVT_*)的 Retrofit 请求接口
 */
interface NetDVTApiService {

    /** 引导页 */
    @GET(RequestUrls.DVT_FLASH)
    suspend fun dvtGetFlash(): BaseBean<List<GuideEntity>>

    /** 服务协议(文本/HTML) */
    @GET(RequestUrls.DVT_SERVICE_AGREEMENT)
    suspend fun dvtGetServiceAgreement(): BaseBean<String?>

    /** 隐私协议 */
    @GET(RequestUrls.DVT_PRIVACY_AGREEMENT)
    suspend fun dvtGetPrivacyAgreement(): BaseBean<String?>

    /** 使用提示 */
    @GET(RequestUrls.DVT_USE_TIP)
    suspend fun dvtGetUseTip(): BaseBean<String?>

    /** 关于我们(官网地址) */
    @GET(RequestUrls.DVT_WITH_REGARD)
    suspend fun dvtGetRegard(): BaseBean<String?>

    /** 问题反馈的类型 */
    @GET(RequestUrls.DVT_PROBLEM_TYPE)
    suspend fun dvtGetProblemTypes(): BaseBean<List<DvtProblemTypeEntity>>

    /** 提交问题反馈 */
    @POST(RequestUrls.DVT_SUBMIT_PROBLEM)
    suspend fun dvtSubmitProblem(@Body requestBean: SubmitProblemRequestBean): BaseBean<Any?>

    /** 上传一个文件(反馈的图片) */
    @Multipart
    @POST(RequestUrls.DVT_POST_FILE)
    suspend fun dvtUploadFile(@Part file: MultipartBody.Part): BaseBean<DvtUploadImageEntity>

    /** 记录仪型号的设置项配置 */
    @GET(RequestUrls.DVT_RECORD_CONFIG)
    suspend fun dvtRecordConfig(@Query("deviceModel") deviceModel: String): BaseBean<DvtConfigEntity>

    /** 最新的应用版本 */
    @GET(RequestUrls.DVT_APP_VERSION)
    suspend fun dvtAppVersion(@Query("platform") platform: String): BaseBean<DvtAppVersionEntity>

    /** 上报连接过的设备 */
    @FormUrlEncoded
    @POST(RequestUrls.DVT_UPLOAD_REPORT)
    suspend fun uploadDeviceMsg(
        @Field("deviceId") deviceId: String,
        @Field("deviceName") deviceName: String,
        @Field("deviceVersion") deviceVersion: String,
        @Field("phoneSystem") phoneSystem: String,
        @Field("phoneId") phoneId: String,
        @Field("connectTime") connectTime: String
    ): BaseBean<Any?>
}
