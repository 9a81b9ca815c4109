/*
 * Models a request's outcome as a closed set of states, so a when over ViewState can cover every
 * case. The companion factories return each state typed as ViewState<T>, so callers can assign
 * them without casts.
 */
package com.fenvoza.zbasemodule.net.state

import com.fenvoza.zbasemodule.net.base.BaseBean
import com.fenvoza.zbasemodule.net.exception.NetException

/**
 * 通用的页面状态类
 */
sealed class ViewState<out T> {
    /**
     * Each factory widens its concrete subclass to ViewState<T>. This keeps call sites such as the
     * LiveData extensions generic.
     */
    companion object {
        fun <T> onNetSuccess(data: T): ViewState<T> {
            return Success(data)
        }

        fun <T> onNetFail(bean: BaseBean<T>): ViewState<T> {
            return Fail(bean)
        }

        fun <T> onNetLoading(): ViewState<T> {
            return Loading
        }

        fun <T> onNetError(error: NetException): ViewState<T> {
            return Error(error)
        }

        fun <T> empty(bean: BaseBean<T>): ViewState<T> {
            return Empty(bean)
        }

        fun <T> tokenError(bean: BaseBean<T>): ViewState<T> {
            return TokenError(bean)
        }
    }

    /**
     * Loading and Error are typed with Nothing. Because T is covariant, one instance fits any
     * ViewState<T>.
     */
    object Loading : ViewState<Nothing>()
    data class Success<out T>(val data: T) : ViewState<T>()
    data class Fail<out T>(val data: BaseBean<T>) : ViewState<T>()
    /**
     * Error carries no payload type and keeps only the exception.
     */
    data class Error(val error: NetException) : ViewState<Nothing>()
    data class Empty<out T>(val data: BaseBean<T>) : ViewState<T>()
    data class TokenError<out T>(val data: BaseBean<T>) : ViewState<T>()
}
