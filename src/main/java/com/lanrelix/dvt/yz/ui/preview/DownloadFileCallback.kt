/*
 * Function object that calls the activity's downloadFile when invoked.
 */
package com.lanrelix.dvt.yz.ui.preview

class DownloadFileCallback(private val activity: PlaybackPlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.downloadFile()
    }
}
