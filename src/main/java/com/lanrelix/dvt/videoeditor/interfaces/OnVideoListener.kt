package com.lanrelix.dvt.videoeditor.interfaces

/**
 * Player events of the video editor.
 */
interface OnVideoListener {
    /** The video is loaded and its duration is known. */
    fun onVideoPrepared()
}
