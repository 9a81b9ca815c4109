package com.lanrelix.dvt.module.album

/**
 * Callback that starts video playback.
 */
internal class PlayVideoCallback(private val activity: DVTLocalPlayerActivity) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // The Int argument is ignored; playback starts whatever value is passed.
        activity.playVideo()
    }
}
