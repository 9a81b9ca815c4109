package com.lanrelix.dvt.entity

object EventCode {
    const val DEVICE_UPDATE = 10000   //录像文件列表更新
    const val LOCAL_FILE_UPDATE = 10001    // 本地录像列表更新
    const val MAP_RATE_UPDATE = 10002    // 地图更新
    const val LOCAL_ALBUM_EDIT = 10003    // 本地相册状态改变
    const val MAP_DEL_EVENT = 10004    // 地图删除事件
    const val LOCAL_ALBUM_FILE_COUNT = 10005    // 本地相册文件数量变化
    const val PLAYBACK_SCREEN_EVENT = 10006    // 播放界面横竖屏
    const val DEVICE_CONNECT_ERROR = 10007// 设备连接失败
    const val WIFI_CONNECT_STATE = 10008// WiFi连接状态

    // 删除状态
    const val DELETE_LOCAL_STATE = 0x00010009 // 本地删除状态
    const val DELETE_REMOTE_STATE = 0x00010010 // 远程删除状态
}
