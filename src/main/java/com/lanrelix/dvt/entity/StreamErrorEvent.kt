package com.lanrelix.dvt.entity

/**
 * @Description : 实时流出错 (the live stream of the device stopped arriving)
 */
data class StreamErrorEvent(
    var code: Int = EventCode.DEVICE_CONNECT_ERROR,
) : BaseEvent(code)
