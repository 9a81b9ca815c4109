/*
 * Exposes app settings as typed properties, each bound to one fixed key in the shared store
 * through MMKVAction.instance. Every get reads storage afresh and every set writes at once. The
 * current device is kept as a DvtDeviceEntity JSON string, which getCurrentConfigFixed and
 * nowDeviceName parse on demand to pick a bundled raw config file or to read the SSID. String
 * settings read as "" until written; the boolean settings read as false, except video_hard_codec,
 * which reads as true.
 */
package com.lanrelix.dvt.util.mmkv

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanrelix.dvt.base.DConstant
import com.lanrelix.dvt.entity.DvtDeviceEntity
import com.kailong.dvt.R

object MMKVUtils {

    var   apkDownloadId:Long
        get() = MMKVAction.instance.decodeLong("apkDownloadId") ?:-1
        set(id){
            MMKVAction.instance.encode("apkDownloadId", id)
        }
    /**
     * Holds the selected device as DvtDeviceEntity JSON; the config and name helpers below parse
     * it.
     */
    var    currentDevice:String
        get() =   MMKVAction.instance.decodeString("current_device")?:""
        set(info) {
            MMKVAction.instance.encode("current_device", info)
        }
    var currentConfig:String
        get() =   MMKVAction.instance.decodeString("current_config")?:""
        set(info) {
            MMKVAction.instance.encode("current_config", info)
        }

    /**
     * With no saved device it returns the data_yizhi text. Otherwise it parses the saved JSON: a
     * device whose ip equals DEVICE_LIST[1].ip gets data_yizhi, and any other ip gets data_jieli.
     * Unlike nowDeviceName, it does not catch Gson errors on malformed JSON.
     */
    fun getCurrentConfigFixed(context: Context): String {


        // currentDevice is read from storage on each access: here once for the check and again for
        // the parse.
        if (  ! TextUtils.isEmpty(  currentDevice )){
            val dvtDeviceEntity = Gson().fromJson<DvtDeviceEntity>(
                currentDevice,
                object : TypeToken<DvtDeviceEntity>() {}.type
            )

            if (dvtDeviceEntity?.ip.equals(DConstant.DEVICE_LIST[1].ip)){
                    // 与设备列表第二项 IP 相同时使用 yizhi 配置
             return  context.resources
                    .openRawResource(R.raw.data_yizhi)
                    .bufferedReader()
                    .use { it.readText() }
            }else{
             // use closes the reader and its raw resource stream after readText, even when reading
             // throws.
             return    context.resources
                        .openRawResource(R.raw.data_jieli)
                        .bufferedReader()
                        .use { it.readText() }
            }
        }
      return  context.resources
            .openRawResource(R.raw.data_yizhi)
            .bufferedReader()
            .use { it.readText() }
    }



    var   problemType:String
        get() =   MMKVAction.instance.decodeString("problem_type")?:""
        set(info) {
            MMKVAction.instance.encode("problem_type", info)
        }

    var  privacyAgreement:String
        get() =   MMKVAction.instance.decodeString("privacyAgreement")?:""
        set(info) {
            MMKVAction.instance.encode("privacyAgreement", info)
        }

    var  serviceAgreement: String
        get() =   MMKVAction.instance.decodeString("serviceAgreement")?:""
        set(info) {
            MMKVAction.instance.encode("serviceAgreement", info)
        }

    var  regard :String
        get() =   MMKVAction.instance.decodeString("regard")?:""
        set(info) {
            MMKVAction.instance.encode("regard", info)
        }

    var  useTip :String
        get() =   MMKVAction.instance.decodeString("useTip")?:""
        set(info) {
            MMKVAction.instance.encode("useTip", info)
        }

    var  privacyProtocol :Boolean
        get() =   MMKVAction.instance.decodeBoolean("privacyProtocol")?:false
        set(info) {
            // Goes through encode's Boolean branch, so it must be read with decodeBoolean, as the
            // getter does.
            MMKVAction.instance.encode("privacyProtocol", info)
        }

    val nowDeviceName
        get() = run {
            var name = ""
            if (currentDevice.isNotEmpty()) {
                try {
                    val entity = Gson().fromJson(currentDevice, DvtDeviceEntity::class.java)
                    name = entity.ssid
                } catch (ignored: Exception) {
                }
            }
            name
        }



    /**
     * 本地存储的设备列表
     */
    var localDevices:String
        get() =   MMKVAction.instance.decodeString("local_devices")?:""
        set(info) {
            // Kept under a key separate from webReportDevices, so writing one device list leaves
            // the other unchanged.
            MMKVAction.instance.encode("local_devices", info)
        }
    /**
     * 上报到web的设备列表
     */
    var webReportDevices:String
        get() =   MMKVAction.instance.decodeString("web_report_devices")?:""
        set(info) {
            MMKVAction.instance.encode("web_report_devices", info)
        }



    /**
     * 是否自动下载图片
     */
    var auto_down_picture:Boolean
        get() =   MMKVAction.instance.decodeBoolean("auto_down_picture")?:false
        set( auto) {
            // Stored as a boolean; reads as false until it is first written.
            MMKVAction.instance.encode("auto_down_picture", auto)
        }


    /**
     * 视频播放优先硬解码
     */
    var video_hard_codec:Boolean
        get() =   MMKVAction.instance.decodeBoolean("video_hard_codec", true)?:true
        set( auto) {
            // Reads default to true when the key is absent, so hardware decoding stays preferred
            // until this is set to false.
            MMKVAction.instance.encode("video_hard_codec", auto)
        }

    /**
     * 视频播放时历史视频缓存的记录时长
     */
    var cacheVideoDurationInfo:String
        get() =   MMKVAction.instance.decodeString("cacheVideoDurationInfo")?:""
        set( info) {
            // Kept as a single string; the getter returns "" until the first write.
            MMKVAction.instance.encode("cacheVideoDurationInfo", info)
        }



    /**
     * 杰理设备描述信息
     */
    var jlDeviceDescription:String
        get() =   MMKVAction.instance.decodeString("jlDeviceDescription")?:""
        set( info) {
            // Like the other string settings, it reads as "" until something is stored.
            MMKVAction.instance.encode("jlDeviceDescription", info)
        }



}
