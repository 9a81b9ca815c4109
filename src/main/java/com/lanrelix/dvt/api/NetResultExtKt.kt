/*
 * Turns a ViewState<T> from a request into UI reactions through inline Activity and Fragment
 * extensions, each a single when over the state's subclasses. Overloads differ only in which
 * states reach a caller's lambda, which are passed to toast, and which are dropped. Success hands
 * over its data, Empty and Fail expose a message through their data, and Error exposes errorMsg.
 * Only onResultToken reacts to TokenError; every other function sends it, like any other unlisted
 * state, to the empty else branch. Callbacks are crossinline, so they are inlined into the caller
 * but cannot use a bare return to leave it.
 */
package com.lanrelix.dvt.api

import android.app.Activity
import androidx.fragment.app.Fragment
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.net.base.BaseBean
import com.fenvoza.zbasemodule.net.state.ViewState

/**
 * class : 接口请求状态扩展函数
 */

/**
 * 成功、失败和错误都进行处理，空不处理
 */
inline fun <T> Activity.onResult(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit,
    crossinline  onFail: (fail: BaseBean<T>) -> Unit
) {
    // Empty is ignored, and Error never reaches onFail; it is only passed to toast, so onFail sees
    // Fail states only.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> {}
        is ViewState.Fail -> {
            // The whole Fail data object goes to the caller, not just its message, so the caller
            // decides what to show.
            onFail(result.data)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}
/**
 * 空和失败都进行处理
 */
inline fun <T> Activity.onEmpty(
    result: ViewState<T>,
    crossinline onEmpty: (message: String) -> Unit,
    crossinline onFail: (fail: BaseBean<T>) -> Unit
) {
    // Success does nothing here, so a caller that needs the data must handle it elsewhere.
    when (result) {
        is ViewState.Success -> {}
        is ViewState.Empty -> {
            // Only the message of Empty's data is forwarded.
            onEmpty(result.data.message)
        }
        is ViewState.Fail -> {
            onFail(result.data)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}

/**
 * 只对空进行处理，失败或错误只弹窗提示
 */
inline fun <T> Activity.onEmpty(
    result: ViewState<T>,
    crossinline onEmpty: (message: String) -> Unit
) {
    // Same as the two-callback onEmpty, except that Fail is shown through toast instead of a
    // callback.
    when (result) {
        is ViewState.Success -> {}
        is ViewState.Empty -> {
            onEmpty(result.data.message)
        }
        is ViewState.Fail -> {
            toast(result.data.message)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}


/**
 * 只对成功进行回调，失败或错误只弹窗提示
 */
inline fun <T> Activity.onResult(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit
) {
    // Compared with the two-callback onResult, Fail falls back to a toast of its message.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> {}
        is ViewState.Fail -> {
            toast(result.data.message)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}

/**
 * 成功和空都进行处理
 */
inline fun <T> Activity.onSuccess(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit,
    crossinline onEmpty: () -> Unit
) {
    // The only Activity variant that calls back on Empty, with no arguments.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> onEmpty()
        is ViewState.Fail -> {
            toast(result.data.message)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}

//成功和错误都进行处理，空和失败不处理
inline fun <T> Activity.onSResult(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit,
    crossinline onError: (message: String) -> Unit,
) {
    // Fail is dropped here, so neither callback runs for it.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> {}
        is ViewState.Fail -> {}
        is ViewState.Error -> {
            // errorMsg must be non-null here, because !! throws NullPointerException when it is
            // null.
            onError(result.error.errorMsg!!)
        }
        else -> {}
    }
}

//只对成功进行回调，其他状态只弹窗提示
inline fun <T> Activity.onSResult(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit
) {
    // Empty, Fail and Error all end in a toast; Empty and Fail both show their data's message.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> {
            toast(result.data.message)
        }
        is ViewState.Fail -> {
            toast(result.data.message)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}

















/*
*  Fragment扩展函数
* */

/**
 * 全部状态都进行处理
 */
inline fun <T> Fragment.onResult(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit,
    crossinline  onFail: (fail: BaseBean<T>) -> Unit
) {
    // Unlike the Activity onResult with onFail, Empty here is shown through toast instead of being
    // ignored.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> toast(result.data.message)
        is ViewState.Fail -> {
            onFail(result.data)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}
/**
 * 全部状态都进行处理
 */
inline fun <T> Fragment.onResultToken(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit,
    crossinline  onFail: (fail: BaseBean<T>) -> Unit,
    crossinline onTokenError: () -> Unit
) {
    // Same as the Fragment onResult with onFail, plus a TokenError branch.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> toast(result.data.message)
        is ViewState.Fail -> {
            onFail(result.data)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        is ViewState.TokenError->{
            // No message is passed; the callback only gets control.
            onTokenError()
        }
        else -> {}
    }
}
/**
 * 只对成功进行回调，失败和错误只弹窗提示，空不处理
 */
inline fun <T> Fragment.onResult(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit
) {
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> {}
        is ViewState.Fail -> {
            toast(result.data.message)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}

/**
 * 成功,失败和错误都进行处理
 */
inline fun <T> Fragment.onListResponse(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit,
    crossinline onFailOrError: (message: String) -> Unit
) {
    // Fail and Error are merged into one message callback, so the argument alone does not tell the
    // caller which one occurred.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> {}
        is ViewState.Fail -> {
            onFailOrError(result.data.message)
        }
        is ViewState.Error -> {
            // As in onSResult, !! throws NullPointerException if errorMsg is null.
            onFailOrError(result.error.errorMsg!!)
        }
        else -> {}
    }
}

/**
 * 空和失败都进行处理
 */
inline fun <T> Fragment.onEmpty(
    result: ViewState<T>,
    crossinline onEmpty: () -> Unit,
    crossinline onFail: (fail: BaseBean<T>) -> Unit
) {
    // Unlike the Activity version, onEmpty receives no message.
    when (result) {
        is ViewState.Success -> {}
        is ViewState.Empty -> {
            onEmpty()
        }
        is ViewState.Fail -> {
            onFail(result.data)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}

/**
 * 只对空进行处理，失败或错误只弹窗提示
 */
inline fun <T> Fragment.onEmpty(
    result: ViewState<T>,
    crossinline onEmpty: () -> Unit
) {
    when (result) {
        is ViewState.Success -> {}
        is ViewState.Empty -> {
            onEmpty()
        }
        is ViewState.Fail -> {
            toast(result.data.message)
        }
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}

/**
 * 成功和错误都进行处理，空和失败不处理
 */
inline fun <T> Fragment.onSResult(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit,
    crossinline onError: (message: String) -> Unit,
) {
    // Mirrors the two-callback Activity onSResult: Fail is dropped and Error's message goes to
    // onError.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> {}
        is ViewState.Fail -> {}
        is ViewState.Error -> {
            // !! throws NullPointerException if errorMsg is null.
            onError(result.error.errorMsg!!)
        }
        else -> {}
    }
}

/**
 * 只对成功进行处理，错误只弹窗提示，空和失败不处理
 */
inline fun <T> Fragment.onSResult(
    result: ViewState<T>,
    crossinline onSuccess: (data: T) -> Unit
) {
    // Unlike the one-callback Activity onSResult, Empty and Fail produce no toast here; only Error
    // does.
    when (result) {
        is ViewState.Success -> onSuccess(result.data)
        is ViewState.Empty -> {}
        is ViewState.Fail -> {}
        is ViewState.Error -> {
            toast(result.error.errorMsg)
        }
        else -> {}
    }
}
