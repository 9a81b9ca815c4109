package com.lanrelix.dvt.api

import com.lanrelix.dvt.yz.entity.YZDeviceInfoBean
import com.lanrelix.dvt.yz.entity.YZFileInfoListBean
import com.lanrelix.dvt.yz.entity.YZRecDurationBean
import com.lanrelix.dvt.yz.entity.YZRecordSetBean
import com.lanrelix.dvt.yz.entity.YZSDInfoBean
import com.lanrelix.dvt.yz.entity.YZValueBean
import com.fenvoza.zbasemodule.net.base.BaseBean
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * class : Retrofit请求接口
 */
interface NetYZApiService {

    /**
     * 读取配置项字段值
     * http://192.168.169.1/app/getparamvalue
     */
    @GET("http://192.168.169.1/app/getparamvalue")
    suspend fun yzConfigGet(@Query("param") param: String): BaseBean<YZValueBean>

    /**
     * 设置配置项字段值
     */
    @GET("http://192.168.169.1/app/setparamvalue")
    suspend fun yzConfigSet(@Query("param") param:String, @Query("value") value: String): BaseBean<Any>

    /**
     * 切换到录像视频模式
     */
    @GET
    suspend fun yzEnterRecorder(@Url fileUrl: String="http://192.168.169.1/app/enterrecorder"):BaseBean<Any>

    /**
     * 切换到后台待机模式
     */
    @GET
    suspend fun yzExitRecorder(@Url fileUrl: String = "http://192.168.169.1/app/exitrecorder"): BaseBean<Any>

    /**
     * sd卡信息
     * http://192.168.169.1/app/getsdinfo
     */
    @GET("http://192.168.169.1/app/getsdinfo")
    suspend fun yzSdInfo(): BaseBean<YZSDInfoBean>

    /**
     * 格式化sd
     * http://192.168.169.1/app/sdformat
     */
    @GET("http://192.168.169.1/app/sdformat")
    suspend fun yzSdFormat(): BaseBean<Any>

    /**
     * 设备信息
     * http://192.168.169.1/app/getdeviceattr
     */
    @GET
    suspend fun yzDeviceInfo(@Url fileUrl: String = "http://192.168.169.1/app/getdeviceattr"): BaseBean<YZDeviceInfoBean>

    /**
     * http://192.168.169.1/app/reset
     * 恢复出厂设置
     */
    @GET("http://192.168.169.1/app/reset")
    suspend fun yzReset(): BaseBean<Any>

    /**
     * 所有文件列表
     * http://192.168.169.1/app/getfilelist
     */
    @GET("http://192.168.169.1/app/getfilelist")
    suspend fun yzAllFileList(): BaseBean<List<YZFileInfoListBean>>

    /**
     * 按目录和起止范围获取文件列表
     */
    @GET("http://192.168.169.1/app/getfilelist")
    suspend fun yzFileList(
        @Query("folder") param: String = "loop",
        @Query("start") start: String,
        @Query("end") end:String
    ):BaseBean<List<YZFileInfoListBean>>

    /**
     * http://192.168.169.1/app/getrecduration
     * 查询已用时间
     */
    @GET("http://192.168.169.1/app/getrecduration")
    suspend fun yzRecDuration():BaseBean<YZRecDurationBean>

    /**
     * http://192.168.169.1/app/capability
     * 设备功能
     */
    @GET
    suspend fun yzDeviceCapability(@Url fileUrl: String = "http://192.168.169.1/app/capability"): BaseBean<YZValueBean>


    /**
     * 设置系统时间
     */
    @GET
    suspend fun yzSetTime(
        @Url fileUrl: String = "http://192.168.169.1/app/setsystime",
        @Query("date") ymdhms: String
    ): BaseBean<Any>

    /**
     * http://192.168.169.1/app/getparamitems?param=all
     * 读取所有配置项信息
     */
    @GET
    suspend fun yzAllConfigItems(
        @Url configUrl: String = "http://192.168.169.1/app/getparamitems",
        @Query("param") param: String = "all"
    ): BaseBean<List<YZRecordSetBean>>

    /**
     * 读取所有配置项字段值
     * http://192.168.169.1/app/getparamvalue?param=all
     */
    @GET
    suspend fun yzCurrentConfigs(
        @Url configUrl: String = "http://192.168.169.1/app/getparamvalue",
        @Query("param") param: String = "all"
    ): BaseBean<List<YZRecordSetBean>>

    /**
     * 切换到菜单项配置模式
     */
    @GET("http://192.168.169.1/app/setting")
    suspend fun yzMenuSetting(@Query("param") param: String): BaseBean<Any>

    /**
     * 回放模式
     */
    @GET("http://192.168.169.1/app/playback")
    suspend fun yzPlaybackModel(@Query("param") param:String):BaseBean<Any>

    /**
     * 截图
     */
    @GET("http://192.168.169.1/app/snapshot")
    suspend fun yzSnapshot(): BaseBean<Any>

    /**
     * 删除文件
     */
    @GET
    suspend fun yzDelFile(@Url fileUrl: String): BaseBean<Any>


    /**
     * 下载文件
     */
    @GET
    suspend fun downloadFile(@Url fileUrl: String): ResponseBody

    /**
     * http://192.168.169.1/app/getthumbnail?file=2017_0909_150305_011.jpg
     * 获取缩略图
     */
    @GET("http://192.168.169.1/app/getthumbnail")
    suspend fun yzThumbnail(@Query("file") filename:String):BaseBean<Any>

    /**
     * 下载gps信息
     */
    @Streaming
    @GET
    @Headers("Content-Type: text/html;charset=utf-8")
    suspend fun yzDownloadGpsInfo(@Url fileUrl: String, @Header("Range") range: String): ResponseBody
}
