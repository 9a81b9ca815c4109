package com.lanrelix.dvt.entity

/**
 * @Description : 离线地图删除 (an offline map package was removed)
 */
data class MapDelEvent(
    var code: Int = EventCode.MAP_DEL_EVENT,
) : BaseEvent(code)
