package com.lanrelix.dvt.entity

/**
 * @Description : 播放界面 横竖屏
 */
data class PlaybackScreenEvent (
    var isScreen:Boolean,
    var code: Int = EventCode.PLAYBACK_SCREEN_EVENT,
):BaseEvent(code)
