/*
 * Base ViewModel that runs suspend requests in viewModelScope and reports their progress through a
 * MutableLiveData of ViewState. Each extension first sets a loading state, then wraps the action's
 * outcome in a Result. It passes that Result to launchWork or launchSpecialWork, which push either
 * the value or the caught exception through paresResult or paresException.
 */
package com.fenvoza.zbasemodule.net.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenvoza.zbasemodule.net.ext.paresException
import com.fenvoza.zbasemodule.net.ext.paresResult
import com.fenvoza.zbasemodule.net.state.ViewState
import kotlinx.coroutines.launch

open class ZViewModel: ViewModel() {
    //这里对结果解析
    fun <T> launchWork(result: Result<BaseBean<T>>, viewState: MutableLiveData<ViewState<T>>) {
        if (result.isSuccess) {
            viewState.paresResult(result.getOrThrow())
        }
        // A Result is either success or failure, never both, so only one of the two branches runs.
        if (result.isFailure) {
            result.exceptionOrNull()?.let {
                viewState.paresException(it)
            }
        }
    }

    //这里对结果解析
    fun <T> launchSpecialWork(result: Result<T>, viewState: MutableLiveData<ViewState<T>>) {
        if (result.isSuccess) {
            viewState.paresResult(result.getOrThrow())
        }
        if (result.isFailure) {
            result.exceptionOrNull()?.let {
                viewState.paresException(it)
            }
        }
    }
    //自定义request的扩展，当简单事务的处理
    inline fun <T> MutableLiveData<ViewState<T>>.from(crossinline action: suspend () -> BaseBean<T>){
        viewModelScope.launch {
            // setValue sits inside the try, so an exception from it also becomes a failure; it
            // needs the main thread, which viewModelScope's dispatcher provides.
            val result = try {
                this@from.setValue(ViewState.onNetLoading())
                Result.success(action())
            }catch (e: Throwable){
                Result.failure(e)
            }
            launchWork(result, this@from)
        }
    }

    //自定义request的扩展，结果不限于BaseBean
    inline fun <T> MutableLiveData<ViewState<T>>.allFrom(crossinline action: suspend () -> T){
        // Follows the same flow as from, but for actions whose result is not wrapped in BaseBean.
        viewModelScope.launch {
            val result = try {
                this@allFrom.setValue(ViewState.onNetLoading())
                Result.success(action())
            }catch (e: Throwable){
                Result.failure(e)
            }
            launchSpecialWork(result, this@allFrom)
        }
    }

}
