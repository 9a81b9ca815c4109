/*
 * Wraps the fragment's videoCrop as a no-argument function object that can be passed as a
 * callback.
 */
package com.lanrelix.dvt.yz.ui.browser

class VideoCropAction(private val fragment: DvtPlaybackTimeLineFragment) : () -> Unit {
    override fun invoke() {
        fragment.videoCrop()
    }
}
