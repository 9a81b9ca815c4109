/*
 * Keeps the app's record of the connected device and of known devices as JSON strings in
 * MMKVUtils: currentDevice holds one DvtDeviceEntity, while localDevices and webReportDevices each
 * hold a list of them. Every read decodes the stored string with Gson. Every update decodes it,
 * changes some fields and writes the whole record back, so fields a method does not touch keep
 * their stored values. The vendor of the current device is decided by comparing its IP with fixed
 * entries of DConstant.DEVICE_LIST, and that choice steers how TF card state is read. Camera
 * labels and file prefixes come from the cached config item named YZ_COMMAND_SWITH_CAM.
 */
package com.lanrelix.dvt.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.base.DConstant
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.util.mmkv.MMKVUtils
import com.lanrelix.dvt.yz.base.YZConstant
import com.lanrelix.dvt.yz.entity.YZRecordSetBean
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toJson
import com.fenvoza.zbasemodule.utils.UIUtils

/**
 * Holds no fields of its own, so all state lives in MMKVUtils and each call re-reads it.
 */
object DeviceManager {

    /** 获取本地缓存的当前连接的设备 */
    fun currentDevice(): DvtDeviceEntity? {
        // An empty stored string returns null without calling Gson; otherwise the result is a
        // newly decoded object, so changing it does not change the stored record until it is
        // written back.
        return if (TextUtils.isEmpty(MMKVUtils.currentDevice)) null else Gson().fromJson(
            MMKVUtils.currentDevice,
            object : TypeToken<DvtDeviceEntity>() {}.type
        )
    }

    /** 是否是YZ的设备 */
    fun isYZ(ip: String): Boolean {
        // YZ is identified by the entry at index 1 and JL by the entry at index 0; an IP that
        // matches neither makes both checks false.
        return ip == DConstant.DEVICE_LIST[1].ip
    }

    /** 是否是YZ的设备 */
    fun isYZ(): Boolean {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            // Same rule as isYZ(ip), applied to the cached device; with nothing cached the answer
            // is false.
            return currentDevice?.ip == DConstant.DEVICE_LIST[1].ip
        }
        return false
    }

    /** 是否是杰理的 */
    fun isJL(): Boolean {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            return currentDevice?.ip == DConstant.DEVICE_LIST[0].ip
        }
        return false
    }

    /** 获取本地缓存的当前连接的设备的联网状态 */
    fun getCurrentDeviceState(): Boolean {
        // Reads only the cached isOnline flag written by updateCurrentDeviceLastTimeAndState, not
        // a live connection; a null decode falls back to false.
        return if (TextUtils.isEmpty(MMKVUtils.currentDevice)) false else Gson().fromJson<DvtDeviceEntity>(
            MMKVUtils.currentDevice,
            object : TypeToken<DvtDeviceEntity>() {}.type
        )?.isOnline ?: false
    }

    /**
     * 通过判断IP、WIFI是否一致，判断是否上次连接的该设备
     */
    fun isCurrentDevice(deviceEntity: DvtDeviceEntity): Boolean {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            // Both IP and SSID must match, so a device that kept its IP but joined a different
            // network counts as a different device.
            if (currentDevice != null && currentDevice.ip == deviceEntity.ip && currentDevice.ssid == deviceEntity.ssid) {
                return true
            }
        }
        return false
    }

    /** 更新当前设备的IP地址、SSID */
    fun updateCurrentDeviceIPAndSsid(ip: String, ssid: String) {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            // An empty ip leaves the stored IP unchanged.
            if (!TextUtils.isEmpty(ip)) {
                currentDevice?.ip = ip
            }
            // SSIDs that are empty or start with "un" are not stored; when one is accepted it also
            // becomes the display name, overwriting any earlier name.
            if (!TextUtils.isEmpty(ssid) && !ssid.startsWith("un")) {
                currentDevice?.ssid = ssid
                currentDevice?.deviceName = ssid
            }
            // A null decode writes an empty string, which later reads treat as no current device.
            MMKVUtils.currentDevice = currentDevice?.toJson() ?: ""
        } else {// 第一次设置
            // With no record yet, a new entity is built from ip even when ip is empty, so after
            // this call a current device exists.
            val currentDevice = DvtDeviceEntity(ip)
            if (!TextUtils.isEmpty(ssid) && !ssid.startsWith("un")) {
                currentDevice.ssid = ssid
                currentDevice.deviceName = ssid
            }
            MMKVUtils.currentDevice = currentDevice.toJson() ?: ""
        }
   }

    /** 更新当前设备的摄像头ID和摄像头数量 */
    fun updateCurrentDeviceCamera(cameraId: Int, cameraNumber: Int) {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            // Like the other field updates below, this does nothing when no current device is
            // cached.
            currentDevice?.nowCameraId = cameraId
            currentDevice?.cameraNumber = cameraNumber
            MMKVUtils.currentDevice = currentDevice?.toJson() ?: ""
        }
    }

    /** 更新当前设备的UID */
    fun updateCurrentDeviceUid(uid: String) {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            currentDevice?.deviceId = uid
            MMKVUtils.currentDevice = currentDevice?.toJson() ?: ""
        }
    }

    /** 更新当前设备的版本信息 */
    fun updateCurrentDeviceVersion(version: String) {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            currentDevice?.deviceVersion = version
            MMKVUtils.currentDevice = currentDevice?.toJson() ?: ""
        }
    }

    /** 更新当前设备分辨率更改结果 */
    fun updateCurrentDeviceJLVideoSize(strVideoSize: String , videoSizeSelected : String) {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            currentDevice?.JLVideoSize = strVideoSize
            // When a device is decoded, toInt() throws NumberFormatException for a string such as
            // "1080P", and the record is then not written back.
            currentDevice?.JLVideoSizeSelected = videoSizeSelected.toInt()
            MMKVUtils.currentDevice = currentDevice?.toJson() ?: ""
        }
    }

    /** 更新当前设备的最后连接时间和在线状态 */
    fun updateCurrentDeviceLastTimeAndState(lastTime: Long, isOnline: Boolean = false) {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            currentDevice?.lastConnectTime = lastTime
            // isOnline defaults to false, so a call that passes only a time marks the device
            // offline; hasDeviceOnline and getCurrentDeviceState read this flag.
            currentDevice?.isOnline = isOnline
            MMKVUtils.currentDevice = currentDevice?.toJson() ?: ""
        }
    }

    /** 更新当前设备的最后Tf卡在线状态 */
    fun updateCurrentDeviceTFState(tfStatus: Int = 0) {
        if (!TextUtils.isEmpty(MMKVUtils.currentDevice)) {
            val currentDevice = Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            // Only status 0 counts as card present, and the raw code is kept in tfStatus for
            // getTFCardStatusMessage; for example, 3 gives isTFOnline false and the
            // tf_card_status_3 text.
            currentDevice?.isTFOnline = tfStatus == 0
            currentDevice?.tfStatus = tfStatus
            MMKVUtils.currentDevice = currentDevice?.toJson() ?: ""
        }
    }

    /** 将设备加入本地列表，已存在则更新 */
    fun addDeviceToLocalList(entity: DvtDeviceEntity) {
        // Entities without an id or a name are dropped entirely, so they reach neither the local
        // list nor the report list.
        if (entity.deviceId.isNotEmpty() && entity.deviceName.isNotEmpty()) {
            val localDevices = MMKVUtils.localDevices
            if (TextUtils.isEmpty(localDevices)) {
                val devices = arrayListOf<DvtDeviceEntity>()
                devices.add(entity)
                MMKVUtils.localDevices = devices.toJson()
            } else {
                var isExsit = false
                val fromJsonDevices = Gson().fromJson<MutableList<DvtDeviceEntity>>(
                    localDevices,
                    object : TypeToken<MutableList<DvtDeviceEntity>>() {}.type
                )
                // Matching is by deviceId and every match is updated, not only the first; only
                // ssid, name, version and last connect time are copied, so other stored fields
                // such as ip keep their old values.
                fromJsonDevices.forEach {
                    if (it.deviceId == entity.deviceId) {
                        it.ssid = entity.ssid
                        it.deviceName = entity.deviceName
                        it.deviceVersion = entity.deviceVersion
                        it.lastConnectTime = entity.lastConnectTime
                        isExsit = true
                    }
                }
                if (!isExsit) {// 需要加入列表
                    fromJsonDevices.add(entity)
                }
                MMKVUtils.localDevices = fromJsonDevices.toJson()
            }
            // 同时将当前设备存入对应列表
            addDeviceToReportList(entity)
        }
    }

    /** 将设备存入上报列表，已存在则更新 */
    private fun addDeviceToReportList(deviceEntity: DvtDeviceEntity) {
        // Same merge as addDeviceToLocalList, but under a separate key, so entries stay here after
        // delDeviceFromLocalList or cleanAllDevice remove them from the local list.
        val reportDevices = MMKVUtils.webReportDevices
        if (TextUtils.isEmpty(reportDevices)) {
            val devices = arrayListOf<DvtDeviceEntity>()
            devices.add(deviceEntity)
            MMKVUtils.webReportDevices = devices.toJson()
        } else {
            var isExsit = false
            val fromJsonDevices = Gson().fromJson<MutableList<DvtDeviceEntity>>(
                reportDevices,
                object : TypeToken<MutableList<DvtDeviceEntity>>() {}.type
            )
            fromJsonDevices.forEach {
                if (it.deviceId == deviceEntity.deviceId) {
                    it.ssid = deviceEntity.ssid
                    it.deviceName = deviceEntity.deviceName
                    it.deviceVersion = deviceEntity.deviceVersion
                    it.lastConnectTime = deviceEntity.lastConnectTime
                    isExsit = true
                }
            }
            if (!isExsit) {// 需要加入列表
                fromJsonDevices.add(deviceEntity)
            }
            MMKVUtils.webReportDevices = fromJsonDevices.toJson()
        }
    }

    /** 该IP是否在默认配置里面 */
    private fun isCurrentIpInDeviceList(currentIP: String): Boolean {
        DConstant.DEVICE_LIST.forEach {
            if (currentIP == it.ip) {
                return true
            }
        }
        return false
    }

    /** 从本地设备列表移除该对象 */
    fun delDeviceFromLocalList(entity: DvtDeviceEntity) {
        // Both decodes run even when the stored strings are empty; Gson returns null for empty
        // input, and the null-safe checks below handle that.
        val currentDevice: DvtDeviceEntity? =
            Gson().fromJson(MMKVUtils.currentDevice, object : TypeToken<DvtDeviceEntity>() {}.type)
        val localDevices =
            Gson().fromJson<MutableList<DvtDeviceEntity>>(MMKVUtils.localDevices, object : TypeToken<MutableList<DvtDeviceEntity>>() {}.type)
        // Deletion matches by ssid, unlike addDeviceToLocalList, which matches by deviceId, so
        // every entry sharing the SSID is removed.
        if (entity.ssid == currentDevice?.ssid) {// 当前删除的设备
            MMKVUtils.currentDevice = ""
        }
        // 本地数据库的移除
        if (!localDevices.isNullOrEmpty()) {
            // Walking from the end keeps the indices of entries not yet visited valid after
            // removeAt; a forward loop would skip the element that follows each removal.
            for (i in localDevices.size-1 downTo 0 ) {
                if (localDevices[i].ssid == entity.ssid) {
                    localDevices.removeAt(i)
                }
            }
            MMKVUtils.localDevices = localDevices.toJson()
        }
    }

    /**
     * 移除当前设备
     */
    fun delCurrentDevice() {
        // Deletes by the cached device's ssid; with no cached device nothing happens.
        currentDevice()?.let {
            delDeviceFromLocalList(it)
        }
    }
    /** 清除所有设备 */
    fun cleanAllDevice() {
        // webReportDevices is left as it is.
        MMKVUtils.localDevices = ""
        MMKVUtils.currentDevice = ""
    }

    /** 是否有设备在线 {当前设备处于连接中则连接有设备} */
    fun hasDeviceOnline(): Boolean {
        // 连接状态下
        val isConnected = ClientManager.getClient().isConnected
        // A live client connection is enough on its own; only when the client is disconnected does
        // the cached isOnline flag decide.
        if (!isConnected) {
            val currentEntity = if (TextUtils.isEmpty(MMKVUtils.currentDevice)) null else Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            if (currentEntity != null && currentEntity.isOnline) {
                return true
            }
        } else {
            return true
        }
        return false
    }


    /**
     * Returns card presence and a display message together, so callers get both from one read of
     * the cached record or the application flag.
     */
    fun hasTFOnLine() : TFCardStatus {
        var hasTFOnLine = false
        // This message is replaced by the YZ branch, or when the card is present.
        var cardMsg = MainApplication.getApplication().getString(R.string.sdcard_offline)

        if (isYZ()) {
            val currentEntity = if (TextUtils.isEmpty(MMKVUtils.currentDevice)) null else Gson().fromJson<DvtDeviceEntity>(
                MMKVUtils.currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )
            // A missing record or field counts as card present with status 0, which gives the
            // online message.
            hasTFOnLine = currentEntity?.isTFOnline ?: true
            cardMsg = getTFCardStatusMessage(currentEntity?.tfStatus ?: 0)
        } else { // 杰理的可以直接这样判断
            // For the non-YZ path, presence comes from the application's isSdcardExist flag, and a
            // missing card keeps the offline message set above.
            hasTFOnLine = MainApplication.getApplication().isSdcardExist
            if (hasTFOnLine) {
                cardMsg = getTFCardStatusMessage(0)
            }
        }

        return TFCardStatus(hasTFOnLine,cardMsg)
    }


    /**
     * 根据状态返回TF存储卡的状态
     */
     fun getTFCardStatusMessage(status : Int): String {
        // Codes 0, 1, 2, 3 and 10 to 13 each have their own string; any other value, such as 4 or
        // -1, falls through to the offline text.
        return when (status) {
            0 -> {
                UIUtils.getString(R.string.sdcard_online)
            }
            1 -> {
                UIUtils.getString(R.string.tf_card_status_1)
            }
            2 -> {
                UIUtils.getString(R.string.tf_card_status_2)
            }
            3 -> {
                UIUtils.getString(R.string.tf_card_status_3)
            }
            10 -> {
                UIUtils.getString(R.string.tf_card_status_10)
            }
            11 -> {
                UIUtils.getString(R.string.tf_card_status_11)
            }
            12 -> {
                UIUtils.getString(R.string.tf_card_status_12)
            }
            13 -> {
                UIUtils.getString(R.string.tf_card_status_13)
            }
            else -> {
                UIUtils.getString(R.string.sdcard_offline)
            }
        }

    }

    /**
     * 获取摄像头中文文字
     */
    fun getDeviceCamText(cameraIdInt : Int) : String{
        val currentDeviceEntity = currentDevice()
        // Takes the first config item named YZ_COMMAND_SWITH_CAM; with no device, no config list
        // or no match it falls back to a new YZRecordSetBean.
        val camSetBean: YZRecordSetBean? = currentDeviceEntity?.allConfigItems?.firstOrNull {
            it.name == YZConstant.YZ_COMMAND_SWITH_CAM
        } ?: YZRecordSetBean()
        var outText = ""
        // The name check gates the lookup, so a fallback bean with no name yields an empty string.
        if ((camSetBean?.name?.length ?: 0) > 0) {
            // index and items are parallel lists: the position of cameraIdInt in index selects the
            // label in items. For example, index [0, 1] and items ["front", "back"] with
            // cameraIdInt 1 give position 1, "back", and the camera_rear text; an id missing from
            // index gives -1 and an empty result.
            val indexPosition = camSetBean?.index?.indexOf(cameraIdInt) ?: -1
            // The bound check keeps an items list shorter than index from throwing.
            if (indexPosition >= 0 && indexPosition < (camSetBean!!.items?.size ?: 0)) {
                when (camSetBean.items?.get(indexPosition) ?: "") {
                    "front" -> {
                        // 前视
                        outText = UIUtils.getString(R.string.camera_front)
                    }
                    "back" -> {
                        // 后视
                        outText = UIUtils.getString(R.string.camera_rear)
                    }
                    "in" -> {
                        outText = UIUtils.getString(R.string.camera_inner)
                    }
                    else -> {
                        outText = ""
                    }
                }
            }
        }
        return outText
    }

    /**
     * 获取摄像头文件前缀
     */
    fun getDeviceCamPreFileName(cameraIdInt : Int) : String{
        // Same lookup as getDeviceCamText, but it returns the YZ file-name prefix constant for the
        // camera instead of a display string; an unknown id or label gives an empty prefix.
        val currentDeviceEntity = currentDevice()
        val camSetBean: YZRecordSetBean? = currentDeviceEntity?.allConfigItems?.firstOrNull {
            it.name == YZConstant.YZ_COMMAND_SWITH_CAM
        } ?: YZRecordSetBean()
        var outText = ""
        if ((camSetBean?.name?.length ?: 0) > 0) {
            val indexPosition = camSetBean?.index?.indexOf(cameraIdInt) ?: -1
            if (indexPosition >= 0 && indexPosition < (camSetBean!!.items?.size ?: 0)) {
                when (camSetBean.items?.get(indexPosition) ?: "") {
                    "front" -> {
                        // 前视
                        outText = YZConstant.YZ_FILE_CAMERA_F
                    }
                    "back" -> {
                        // 后视
                        outText =  YZConstant.YZ_FILE_CAMERA_B
                    }
                    "in" -> {
                        outText =   YZConstant.YZ_FILE_CAMERA_I
                    }
                    else -> {
                        outText = ""
                    }
                }
            }
        }
        return outText
    }
}
