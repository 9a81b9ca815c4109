/*
 * Runs repository calls on the IO dispatcher. request turns any non-cancellation failure into a
 * result value instead of an exception.
 */
package com.lanrelix.dvt.api

import com.fenvoza.zbasemodule.net.base.BaseBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 仓库基类：api 是设备(YZ)的请求接口；request/sRequest 在 IO 线程执行请求。request 的结果是
 * BaseBean，请求失败(例如设备连不上)时返回一个不成功的 BaseBean，调用方用 isSuccessful 判断；
 * sRequest 原样返回结果，失败时抛出异常。
 */
open class BaseRepository {

    val api: NetYZApiService
        get() = NetClient.getInstance().yzService

    @Suppress("UNCHECKED_CAST")
    suspend fun <T> request(block: suspend () -> T): T = withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled scope stops, instead of receiving a failed
            // BaseBean.
            throw e
        } catch (e: Exception) {
            // Code "-1" with the exception text. The cast is unchecked, so callers must ask for a
            // BaseBean type for this fallback to fit T.
            BaseBean<Nothing>("-1", e.message ?: e.toString()) as T
        }
    }

    /** 结果不是 BaseBean 的请求(例如下载的响应体) */
    suspend fun <T> sRequest(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
}
