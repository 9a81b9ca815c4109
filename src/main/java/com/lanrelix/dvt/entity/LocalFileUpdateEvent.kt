package com.lanrelix.dvt.entity

/**
 * @Description : 本地相册文件更新 (files added to or removed from the local album folder)
 */
data class LocalFileUpdateEvent(
    var code: Int = EventCode.LOCAL_FILE_UPDATE,
) : BaseEvent(code)
