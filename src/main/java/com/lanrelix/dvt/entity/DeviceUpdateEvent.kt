package com.lanrelix.dvt.entity

/**
 * @Description : 设备更新 (the device list or the current device's state changed)
 */
data class DeviceUpdateEvent(
    var code: Int = EventCode.DEVICE_UPDATE,
) : BaseEvent(code)
