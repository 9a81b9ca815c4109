/*
 * Runs device settings requests for a screen. Each public method starts a coroutine in
 * viewModelScope, awaits a repository or network call, and reports the outcome through
 * caller-supplied callbacks and toasts. reset and sdFormat wrap yzReset and yzSdFormat, and
 * sdFormat adds format-specific toasts. Only dvtRecordConfig publishes through configResult, and
 * configItem calls the network client without going through the repository.
 */
package com.lanrelix.dvt.yz.vmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.entity.DvtConfigEntity
import com.lanrelix.dvt.yz.entity.YZRecordSetBean
import com.lanrelix.dvt.yz.entity.YZSDInfoBean
import com.lanrelix.dvt.yz.repository.YZRepository
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.isSuccessful
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.net.base.ZViewModel
import com.fenvoza.zbasemodule.net.state.ViewState
import com.fenvoza.zbasemodule.utils.UIUtils
import kotlinx.coroutines.launch

class SetVModel: ZViewModel() {


    /**
     * Built on first use, so no repository exists until a request method runs.
     */
    private val repository: YZRepository by lazy {
        YZRepository()
    }
    val configResult = MutableLiveData<ViewState<DvtConfigEntity>>()


    /**
     * Stays null until init is called, and no method in this class reads it.
     */
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context
    }

    /**
     * Forwards both callbacks to yzReset, so the toast shown after each callback comes from
     * yzReset.
     */
    fun reset(successAction: () -> Unit = {}, failAction: () -> Unit = {}) {
        yzReset({
            successAction.invoke()
        }, {
            failAction.invoke()
        })
    }


  /**
     * 重置
     */
    fun yzReset(
        successAction: () -> Unit = {},
        failAction: () -> Unit = {}
    ) {
        viewModelScope.launch {
            val yzResponse = repository.yzReset()
            // The caller's callback runs before the toast in both branches.
            if (yzResponse.isSuccessful()) {
                successAction()
                toast(UIUtils.getString(R.string.setting_successed))
            } else {
                failAction()
                toast(UIUtils.getString(R.string.operation_failed_and_try_again))
            }

        }
    }


    /**
     * SD卡格式化
     */
    fun yzSdFormat(
        successAction: () -> Unit = {},
        failAction: () -> Unit = {}
    ) {
        // Shows no toast itself, so callers that want feedback go through sdFormat or show their
        // own.
        viewModelScope.launch {
            val yzResponse = repository.yzSdFormat()
            if (yzResponse.isSuccessful()) {
                successAction()
            } else {
                failAction()
            }

        }
    }

    fun sdFormat(
        successAction: () -> Unit = {},
        failAction: () -> Unit = {}
    ) {
        // Each toast follows its callback, so for example a failed format first runs failAction
        // and then shows the format_failed text.
        yzSdFormat({
            successAction()
            toast(UIUtils.getString(R.string.format_successed))
        }, {
            failAction()
            toast(UIUtils.getString(R.string.format_failed))
        })
    }


    /**
     * SD卡信息
     */
    fun yzSdInfo(
        successAction: (YZSDInfoBean) -> Unit = {}
    ) {
        viewModelScope.launch {
            val yzResponse = repository.yzSdInfo()
            // On failure only a toast is shown, because this method takes no failure callback.
            if (yzResponse.isSuccessful()) {
                successAction(yzResponse.data!!)

            } else {
                toast(UIUtils.getString(R.string.operation_failed_and_try_again))
            }

        }
    }


    fun yzCurrentConfigs(
        successAction: (List<YZRecordSetBean>) -> Unit = {}
    ) {
        viewModelScope.launch {
            val yzResponse = repository.yzCurrentConfigs()
            if (yzResponse.isSuccessful()) {
                // A successful response with null data gives the callback an empty list, so it
                // always receives a list.
                successAction(yzResponse.data ?: arrayListOf())

            } else {
                toast(UIUtils.getString(R.string.operation_failed_and_try_again))
            }

        }
    }


    fun yzAllConfigs(
        successAction: (List<YZRecordSetBean>) -> Unit = {}
    ) {
        viewModelScope.launch {
            val yzResponse = repository.yzAllConfigItems()
            if (yzResponse.isSuccessful()) {
                successAction(yzResponse.data ?: arrayListOf())

            } else {
                toast(UIUtils.getString(R.string.operation_failed_and_try_again))
            }

        }
    }

    fun switchMenuModel(
        isOpen: Boolean,
        successAction: () -> Unit = {}
    ) {
        viewModelScope.launch {
            // isOpen is passed straight to the repository, and the callback runs only on success.
            val yzResponse = repository.yzSettingModel(isOpen)
            if (yzResponse.isSuccessful()) {
                successAction()
            } else {
                toast(UIUtils.getString(R.string.operation_failed_and_try_again))
            }

        }
    }

    fun dvtRecordConfig(deviceModel: String) {
        viewModelScope.launch {
            // runCatching turns an exception from the repository into a failed Result, and
            // launchWork receives it instead of the coroutine failing. The loading state is set
            // inside the block before the request, so observers see it first. viewModelScope runs
            // on the main thread, where setting value is allowed.
            val kotlinResult = runCatching {
                configResult.value = ViewState.onNetLoading()
                repository.dvtRecordConfig(deviceModel)
            }
            launchWork(kotlinResult, configResult)
        }
    }

    fun configItem(
        command: String,
        value: String,
        successAction: () -> Unit = {}
    ) {
        viewModelScope.launch {
            // Unlike yzReset, the success toast shows before successAction runs.
            val yzResponse = NetClient.instance.yzService.yzConfigSet(command, value)
            if (yzResponse.isSuccessful()) {
                toast(UIUtils.getString(R.string.setting_successed))
                successAction()
            } else {
                toast(UIUtils.getString(R.string.setting_failed))
            }
        }
    }


}
