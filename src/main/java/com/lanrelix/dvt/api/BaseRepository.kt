package com.lanrelix.dvt.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 仓库基类：api 是设备(YZ)的请求接口；request/sRequest 在 IO 线程执行请求并原样返回结果，
 * 失败时抛出异常，由调用方(runCatching)处理。
 */
open class BaseRepository {

    val api: NetYZApiService
        get() = NetClient.getInstance().yzService

    suspend fun <T> request(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }

    /** 结果不是 BaseBean 的请求(例如下载的响应体) */
    suspend fun <T> sRequest(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
}
