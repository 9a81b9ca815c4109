/*
 * Exposes the dashcam's HTTP endpoints as suspend functions, each wrapping one service call in the
 * inherited request helper, or sRequest for downloads, and reaching the device through the
 * inherited api service. Most calls pass their arguments straight through. Mode toggles turn a
 * Boolean into an "enter" or "exit" word. Explicit type arguments on request fix the BaseBean
 * payload type that callers get back.
 */
package com.lanrelix.dvt.yz.repository

import android.net.Uri
import com.lanrelix.dvt.api.BaseRepository
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.yz.entity.YZDeviceInfoBean
import com.lanrelix.dvt.yz.entity.YZFileInfoListBean
import com.lanrelix.dvt.yz.entity.YZRecordSetBean
import com.lanrelix.dvt.yz.entity.YZSDInfoBean
import com.lanrelix.dvt.yz.entity.YZValueBean
import com.fenvoza.zbasemodule.net.base.BaseBean

class YZRepository: BaseRepository() {

    suspend fun yzDelFile(name: String) = request {
        // Unlike the other calls, this builds the full device URL here, with the file name as the
        // file query value, encoded but for its folder slashes.
        api.yzDelFile("http://192.168.169.1/app/deletefile?file=${Uri.encode(name, "/")}")
    }

    suspend fun yzThumbnail(name: String) = request {
        api.yzThumbnail(name)
    }

    /**
     * True sends "enter" and false sends "exit"; yzPlaybackModel maps its flag the same way.
     */
    suspend fun yzSettingModel(isOpen: Boolean) = request {
        api.yzMenuSetting(if (isOpen) "enter" else "exit")
    }

    suspend fun yzPlaybackModel(isOpen: Boolean) = request {
        api.yzPlaybackModel(if (isOpen) "enter" else "exit")
    }

    suspend fun yzAllConfigItems() = request<BaseBean<List<YZRecordSetBean>>> {
        api.yzAllConfigItems()
    }

    suspend fun yzCurrentConfigs() = request<BaseBean<List<YZRecordSetBean>>> {
        api.yzCurrentConfigs()
    }

    suspend fun yzReset() = request {
        api.yzReset()
    }

    suspend fun yzSdFormat() = request {
        api.yzSdFormat()
    }

    suspend fun yzSdInfo() = request<BaseBean<YZSDInfoBean>> {
        api.yzSdInfo()
    }

    /**
     * The declared BaseBean<Any> return widens the typed YZValueBean payload, so callers must cast
     * it back; yzDeviceInfo does the same with YZDeviceInfoBean.
     */
    suspend fun yzDeviceCapability(): BaseBean<Any> = request<BaseBean<YZValueBean>> {
        api.yzDeviceCapability()
    }

    suspend fun yzDeviceInfo(): BaseBean<Any> = request<BaseBean<YZDeviceInfoBean>> {
        api.yzDeviceInfo()
    }

    suspend fun yzSnapshot() = request {
        api.yzSnapshot()
    }

    suspend fun yzEnterRecorder() = request {
        api.yzEnterRecorder()
    }

    suspend fun yzExitRecorder() = request {
        api.yzExitRecorder()
    }

    // The device expects a start index and an end index (start + pageSize)
    suspend fun yzFiles(folder: String, start: Int, pageSize: Int) =
        request<BaseBean<List<YZFileInfoListBean>>> {
            // For example, start 20 with pageSize 10 sends "20" and "30", both as strings.
            api.yzFileList(folder, start.toString(), (start + pageSize).toString())
        }

    suspend fun yzAllFileList() = request<BaseBean<List<YZFileInfoListBean>>> {
        api.yzAllFileList()
    }

    suspend fun yzConfigSet(commandStr: String, cameraId: String) = request {
        api.yzConfigSet(commandStr, cameraId)
    }

    suspend fun dvtRecordConfig(deviceModel: String) = request {
        // Goes to dvtService on the NetClient singleton rather than the device api used by the
        // other calls.
        NetClient.instance.dvtService.dvtRecordConfig(deviceModel)
    }

    /**
     * Runs through sRequest instead of the request helper that every other call here uses.
     */
    suspend fun downloadFile(url: String) = sRequest {
        api.downloadFile(url)
    }
}
