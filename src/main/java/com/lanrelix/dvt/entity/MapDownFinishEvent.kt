package com.lanrelix.dvt.entity

/**
 * @Description : 离线地图下载完成 (an offline map package reached 100 percent)
 */
data class MapDownFinishEvent(
    var code: Int = EventCode.MAP_RATE_UPDATE,
) : BaseEvent(code)
