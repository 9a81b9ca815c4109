/*
 * Holds the state of one recording device reached at an IP address: online and TF card status,
 * identity, resolution options, recording and general settings, and feature flags, all mutable
 * with empty or zero defaults.
 */
package com.lanrelix.dvt.entity

import com.lanrelix.dvt.yz.entity.YZRecordSetBean
import java.io.Serializable

/**
 * Only ip is a constructor property, so the generated equals, hashCode and copy use ip alone, and
 * copy resets every body property to its default.
 */
data class DvtDeviceEntity(
    var ip: String
) : Serializable {
    var ssid = ""
    var proName = ""

    var isOnline: Boolean = false
    var isTFOnline = true
    var tfStatus = 0

    //设备信息
    var deviceId = ""
    var deviceName = ""
    var deviceVersion = ""
    var deviceNumber = ""

    // 当前分辨率
    var JLVideoSize = ""
    var JLVideoSizeSelected = 0
    var allConfigItems = mutableListOf<YZRecordSetBean>()
    var nowCameraId = 0
    var cameraNumber = 1

    //录像设置
    var videoResolutionValue = 0//视频分辨率
    var recSplitDurationValue = 0 // 录像文件分段时长
    var timeLapseRateValue = 0 // 缩时录影速率
    var parkingMonitorToggle = 0 // 停车监控开关
    var parkSensitivityValue = 0 // 停车监控灵敏度
    var timeMarkToggle = 0 // 时间水印开关
    var micToggle = 0 // 麦克风开关
    //通用设置
    var speakerValue = 0 // 扬声器值
    var bootSoundToggle = 0 // 开机提示音
    var lightFreValue = 0 // 灯光频率
    var keyToneToggle = 0 // 按键音

    //支持能力
    var supportSnap = "" // 拍照
    var supportGps = "" // GPS
    var supportMonitor = "" // 监控
    var supportRtsp = "" // RTSP

    // 连接信息
    var lastConnectTime = 0L
}
