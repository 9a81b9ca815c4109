/*
 * Wraps a lazily created YZRepository in view-model methods that each launch a coroutine in
 * viewModelScope, await one repository request (snapshot awaits two in sequence) and report the
 * outcome through caller-supplied callbacks. A response counts as success only when isSuccessful()
 * holds. On failure, most methods show a localized toast, and some also or instead call a
 * failAction. Only yzRecordState and yzDelFile catch exceptions. Callbacks run when their
 * coroutine finishes, so two methods called back to back may report in either order.
 */
package com.lanrelix.dvt.yz.vmodel

import androidx.lifecycle.viewModelScope
import com.lanrelix.dvt.util.DeviceManager
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import com.lanrelix.dvt.yz.entity.YZRecordSetBean
import com.lanrelix.dvt.yz.repository.YZRepository
import com.jieli.lib.dv.control.utils.Dlog
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.isSuccessful
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.net.base.ZViewModel
import com.fenvoza.zbasemodule.utils.UIUtils
import kotlinx.coroutines.launch

class YZVModel : ZViewModel() {

    /**
     * Created on the first method call and shared by every method afterwards.
     */
    private val repository by lazy { YZRepository() }

    fun enterRecorder(successAction: () -> Unit = {}) {
        viewModelScope.launch {
            val response = repository.yzEnterRecorder()
            if (response.isSuccessful()) {
                successAction()
            } else {
                toast(UIUtils.getString(R.string.operation_failed_and_try_again))
            }
        }

    }

    fun exitRecorder(successAction: () -> Unit = {}, failAction: () -> Unit = {}) {
        viewModelScope.launch {
            val response = repository.yzExitRecorder()
            if (response.isSuccessful()) {
                successAction()
            } else {
                toast(UIUtils.getString(R.string.operation_failed_and_try_again))
                // Runs after the toast, so the caller's failure handling follows the message.
                failAction()
            }
        }
    }

    fun switchMenuModel(isOpen: Boolean, successAction: () -> Unit = {}) {
        viewModelScope.launch {
            val response = repository.yzSettingModel(isOpen)
            if (response.isSuccessful()) {
                successAction()
            } else {
                toast(UIUtils.getString(R.string.operation_failed_and_try_again))
            }
        }
    }

    /**
     * On failure nothing happens here: no toast and no callback.
     */
    fun switchPlaybackModel(isOpen: Boolean, successAction: () -> Unit = {}) {
        viewModelScope.launch {
            val response = repository.yzPlaybackModel(isOpen)
            if (response.isSuccessful()) {
                successAction()
            }
        }
    }

    /**
     * Takes a snapshot, then looks up the event file whose name contains the camera's file prefix.
     */
    fun snapshot(cameraId: Int, successAction: (YZFileInfoBean?) -> Unit = {}) {
        viewModelScope.launch {
            val response = repository.yzSnapshot()
            if (response.isSuccessful()) {
                // Runs only after the snapshot request succeeds and asks for event files with
                // bounds 0 and 2. If this listing fails, successAction is never called.
                val bean = repository.yzFiles(YZConstant.YZ_FILE_TYPE_EVENT, 0, 2)
                if (bean.isSuccessful()) {
                    val deviceCamPreFileName = DeviceManager.getDeviceCamPreFileName(cameraId)
                    // Only the first group's file list is searched. For example, if its files are
                    // A and B and only B's name contains the camera prefix (ignoring case), B is
                    // passed on. An empty list or no match passes null.
                    val snapshotFile = bean.data?.firstOrNull()?.files?.firstOrNull {
                        it.name.contains(deviceCamPreFileName, true)
                    }
                    Dlog.w("snapshot", snapshotFile?.name.toString())
                    successAction.invoke(snapshotFile)
                }

            }
        }

    }

    fun getFile(folder: String, start: Int, pageSize: Int) {
        viewModelScope.launch {
            // The third argument is an end position, not a count. For example, start 20 with
            // pageSize 10 sends 20 and 30.
            repository.yzFiles(folder, start, start + pageSize)
        }

    }

    /**
     * 切换摄像头通道
     */
    fun yzSwitchCamera(cameraId: String, successAction: () -> Unit = {}) {
        viewModelScope.launch {
            val result =
                repository.yzConfigSet(YZConstant.YZ_COMMAND_SWITCH_CAMERA, cameraId)
            if (result.isSuccessful()) {
                successAction()
            } else {
                toast(UIUtils.getString(R.string.setting_failed))
            }
        }
    }

    fun yzRecordState(
        state: Boolean,
        successAction: () -> Unit = {},
        failAction: () -> Unit = {}
    ) {
        viewModelScope.launch {
            try {
                val result =
                    repository.yzConfigSet("rec", if (state) "1" else "0")
                if (result.isSuccessful()) {
                    successAction()
                } else {
                    failAction()
                }
            } catch (e: Exception) {
                failAction()
            }
        }
    }

    fun yzDelFile(name: String, successAction: () -> Unit = {}, failAction: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                val result =
                    repository.yzDelFile(name)
                if (result.isSuccessful()) {
                    successAction()
                } else {
                    failAction()
                }
            } catch (e: Exception) {
                failAction()
            }
        }
    }

    fun yzAllConfigs(successAction: (List<YZRecordSetBean>) -> Unit = {}) {
        viewModelScope.launch {
            val config = repository.yzAllConfigItems()
            if (config.isSuccessful()) {
                // Null data becomes an empty list, so the callback always receives a non-null
                // list.
                successAction(config.data ?: ArrayList())
            } else {
                toast(UIUtils.getString(R.string.operation_failed_and_try_again))
            }
        }
    }


}
