/*
 * Starts local recording on the playback activity when the callback is invoked.
 */
package com.lanrelix.dvt.module.playback

class LocalRecordCallback(
    private val activity: VideoPlaybackActivity
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        activity.startLocalRecording()
    }
}
