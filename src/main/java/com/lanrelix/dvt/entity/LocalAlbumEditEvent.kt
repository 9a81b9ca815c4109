package com.lanrelix.dvt.entity

/**
 * @Description : 本地相册文件编辑事件 currentType 当前是查看 播放界面的标签
 * 0 查看全部
 * 1 查看图片
 * 2 查看视频
 */
data class LocalAlbumEditEvent (
    var currentType:Int = 0,
    var code: Int = EventCode.LOCAL_ALBUM_EDIT,
):BaseEvent(code)
