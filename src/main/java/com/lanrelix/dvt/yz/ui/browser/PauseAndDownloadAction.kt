/*
 * Pauses playback first, then starts the fragment's download of the current file.
 */
package com.lanrelix.dvt.yz.ui.browser

class PauseAndDownloadAction(private val fragment: DvtPlaybackTimeLineFragment) : () -> Unit {
    override fun invoke() {
        fragment.pauseVideo()
        fragment.downloadFile()
    }
}
