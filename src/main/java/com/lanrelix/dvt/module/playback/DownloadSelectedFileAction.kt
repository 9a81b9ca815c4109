/*
 * Sends the adapter's chosen file to JLDownloadActivity. FileDataCache writes the file into a JSON
 * file, and only the returned path goes into the intent, in a bundle.
 */
package com.lanrelix.dvt.module.playback

import android.content.Intent
import android.os.Bundle
import com.lanrelix.dvt.module.download.JLDownloadActivity
import com.lanrelix.dvt.module.download.viewmodel.FileDataCache

class DownloadSelectedFileAction(
    private val activity: VideoPlaybackActivity
) : () -> Unit {

    override fun invoke() {
        // Stops quietly if there is no adapter or no item at the chosen index.
        val adapter = activity.mAdapter ?: return
        val fileInfo = adapter.getItem(adapter.choosePosition) ?: return
        
        val path = FileDataCache.saveDataToFile(
            activity,
            arrayListOf(fileInfo),
            "download_file.json"
        )
        
        Bundle().apply {
            putString("path_list", path)
        }.also { bundle ->
            Intent(activity, JLDownloadActivity::class.java).apply {
                // The receiver must read this bundle from key_data and then read path_list from
                // it.
                putExtra("key_data", bundle)
            }.also { intent ->
                activity.startActivity(intent)
            }
        }
    }
}
