/*
 * Deletes the adapter's chosen file through the activity, then moves the chosen index back by one
 * so the selection stays on a neighbouring entry.
 */
package com.lanrelix.dvt.module.playback

class DeleteFileCallback(
    private val activity: VideoPlaybackActivity
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        val currentFileInfo = activity.mAdapter?.getItem(
            activity.mAdapter?.choosePosition ?: 0
        )
        
        activity.deleteFile(currentFileInfo)
        
        // For example, index 3 becomes 2, and index 0 stays 0.
        if ((activity.mAdapter?.choosePosition ?: -1) > 0) {
            activity.mAdapter?.choosePosition = 
                activity.mAdapter?.choosePosition?.minus(1) ?: 0
        } else {
            activity.mAdapter?.choosePosition = 0
        }
    }
}
