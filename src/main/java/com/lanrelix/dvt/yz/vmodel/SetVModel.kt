package com.lanrelix.dvt.yz.vmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.entity.DvtConfigEntity
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZDeviceInfoBean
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


    private val repository: YZRepository by lazy {
        YZRepository()
    }
    /**
     * Fed only by dvtRecordConfig, which posts a loading state first.
     */
    val configResult = MutableLiveData<ViewState<DvtConfigEntity>>()


    private var apx: Context? = null

    fun init(cxt: Context) {
        this.apx = cxt
    }

    /**
     * The toasts for reset come from yzReset and show after the callbacks.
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
        // yzSdFormat shows no toast itself, so this wrapper adds one after the caller's action on
        // each outcome.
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
            if (yzResponse.isSuccessful()) {
                // A successful response must carry data; the !! throws inside the coroutine if it
                // is null, and the callback is skipped.
                successAction(yzResponse.data!!)

            } else {
                // On failure only a toast is shown; the caller gets no callback.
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
                // A success with null data still reaches the callback, as an empty list.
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
                // Same as the current configs: null data becomes an empty list.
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
            // The loading state is set inside runCatching, so a throwing repository call is
            // captured in the Result and handed to launchWork rather than crashing the scope.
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
            // This calls the service directly rather than going through the repository.
            val yzResponse = NetClient.instance.yzService.yzConfigSet(command, value)
            if (yzResponse.isSuccessful()) {
                // Unlike yzReset, the toast here shows before the callback runs.
                toast(UIUtils.getString(R.string.setting_successed))
                successAction()
            } else {
                toast(UIUtils.getString(R.string.setting_failed))
            }
        }
    }

    /**
     * Sets a device parameter. value is one of the parameter's item texts, which is sent as the
     * device value standing at the same place in its index list; with isIndex it is sent as it is.
     */
    fun switchConfig(command: String, value: String, showToast: Boolean = false, isIndex: Boolean = false) {
        viewModelScope.launch {
            val item = if (isIndex) null else repository.yzAllConfigItems().data?.find { it.name == command }
            val pos = item?.items?.indexOf(value) ?: -1
            val setValue = if (pos < 0) value else (item!!.index.getOrNull(pos) ?: pos).toString()
            val yzResponse = repository.yzConfigSet(command, setValue)
            if (!yzResponse.isSuccessful()) {
                toast(UIUtils.getString(R.string.setting_failed))
            } else if (showToast) {
                toast(UIUtils.getString(R.string.setting_successed))
            }
        }
    }

    /**
     * Sends the recording resolution as its position in the option list.
     */
    fun yzWifiRecordResolution(itemIndex: Int, successAction: () -> Unit = {}) {
        configItem(YZConstant.YZ_COMMAND_REC_RESOLUTION, itemIndex.toString(), successAction)
    }

    /**
     * Turns an on/off parameter to the other state than the device reports, and passes the new
     * state (true for on) to successAction.
     */
    private fun yzToggle(command: String, successAction: (Boolean) -> Unit) {
        viewModelScope.launch {
            val current = repository.yzCurrentConfigs().data?.find { it.name == command }?.value ?: 0
            val setValue = if (current == 1) 0 else 1
            val yzResponse = repository.yzConfigSet(command, setValue.toString())
            if (yzResponse.isSuccessful()) {
                successAction(setValue == 1)
            } else {
                toast(UIUtils.getString(R.string.setting_failed))
            }
        }
    }

    fun yzSoundSwitchResult(successAction: (Boolean) -> Unit = {}) = yzToggle(YZConstant.YZ_COMMAND_MIC, successAction)

    fun yzBootSoundSwitchResult(successAction: (Boolean) -> Unit = {}) = yzToggle(YZConstant.YZ_COMMAND_BOOT_SOUND, successAction)

    fun yzTimeWatermarkSwitchResult(successAction: (Boolean) -> Unit = {}) = yzToggle(YZConstant.YZ_COMMAND_OSD, successAction)

    fun yzToneSwitchResult(successAction: (Boolean) -> Unit = {}) = yzToggle(YZConstant.YZ_COMMAND_KEY_TONE, successAction)

    /**
     * Reads the device attributes into deviceInfoResult.
     */
    val deviceInfoResult = MutableLiveData<YZDeviceInfoBean>()

    fun getYzDeviceInfo() {
        viewModelScope.launch {
            val yzResponse = repository.yzDeviceInfo()
            if (yzResponse.isSuccessful()) deviceInfoResult.value = yzResponse.data as YZDeviceInfoBean?
        }
    }

}
