/*
 * Function object that calls the activity's videoCrop when invoked.
 */
package com.lanrelix.dvt.yz.ui.preview

class VideoCropCallback(private val activity: PlaybackPlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.videoCrop()
    }
}
