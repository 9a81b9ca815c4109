package com.lanrelix.dvt.entity

/**
 * @Description : 本地录像文件更新
 */
data class RefreshFileUpdateEvent (
    var fileNames:MutableList<String>,
)
