package com.lanrelix.dvt.entity

/**
 * @Description : 本地相册文件数量
 *
 * currentType 当前是查看 播放界面的标签
 * 0 查看全部
 * 1 查看图片
 * 2 查看视频
 */
data class LocalAlbumCountEvent (
    var currentType:Int,
    var count:Int,
    var code: Int = EventCode.LOCAL_ALBUM_FILE_COUNT,
):BaseEvent(code)
