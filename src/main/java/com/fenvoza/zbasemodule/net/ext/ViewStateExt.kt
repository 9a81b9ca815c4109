/*
 * Converts server responses and thrown errors into ViewState values posted to a LiveData. The
 * first paresResult routes a BaseBean by its status code, the second treats a raw result as a
 * success, and paresException wraps any Throwable in a NetException.
 */
package com.fenvoza.zbasemodule.net.ext

import androidx.lifecycle.MutableLiveData
import com.fenvoza.zbasemodule.net.base.BaseBean
import com.fenvoza.zbasemodule.net.exception.NetException
import com.fenvoza.zbasemodule.net.state.StatusCode.REQUEST_CODE_1
import com.fenvoza.zbasemodule.net.state.StatusCode.REQUEST_CODE_200
import com.fenvoza.zbasemodule.net.state.StatusCode.REQUEST_CODE_FAIL
import com.fenvoza.zbasemodule.net.state.StatusCode.REQUEST_TOKEN_ERROR
import com.fenvoza.zbasemodule.net.state.ViewState

/**
 * Assigns value directly, so it must be called on the main thread.
 */
fun <T> MutableLiveData<ViewState<T>>.paresResult(result: BaseBean<T>) {
    when (result.status){
        // A status of "0" always lands here, because REQUEST_CODE_0 has the same value.
        REQUEST_CODE_FAIL -> {
            value = ViewState.onNetFail(result)
        }
        REQUEST_CODE_1, REQUEST_CODE_200 -> {
            // A status of "1" or "200" with null data becomes Empty rather than Success.
            if (result.data != null) {
                value = ViewState.onNetSuccess(result.data!!)
            } else {
                value = ViewState.empty(result)
            }
        }
        REQUEST_TOKEN_ERROR -> {
            value = ViewState.tokenError(result)
        }
        else -> {
            // Any unlisted status, such as "500", becomes an Error carrying the server's message
            // text.
            value = ViewState.onNetError(NetException(result.message))
        }
    }
}

/**
 * There is no status check here, so any value, null included, is reported as success.
 */
fun <T> MutableLiveData<ViewState<T>>.paresResult(result: T){
    value = ViewState.onNetSuccess(result)
}

fun <T> MutableLiveData<ViewState<T>>.paresException(e: Throwable){
    value = ViewState.onNetError(NetException(e))
}
