/*
 * Function object whose invoke calls the activity's play, whatever the position.
 */
package com.lanrelix.dvt.yz.ui.preview

class HandleGpsCallback(private val activity: PlaybackPlayerActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.play()
    }
}
