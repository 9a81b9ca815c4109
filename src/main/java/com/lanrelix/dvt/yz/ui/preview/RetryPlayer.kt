/*
 * Retries playback after a failure. After an 800 ms wait the attempt is counted. Past
 * MAX_RETRY_COUNT it shows the unsupported-media notice and hides the loading view; otherwise it
 * stops and restarts the player one second later.
 */
package com.lanrelix.dvt.yz.ui.preview

import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.HandlerUtil
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import kotlinx.coroutines.delay

suspend fun PlaybackPlayerActivity.retryPlayer() {
    delay(800)
    retryCount++
    if (retryCount > MAX_RETRY_COUNT) {
        Dbug.i(
            tag,
            "playbackplayer${getString(com.kailong.dvt.R.string.player_not_support_media)}"
        )
        binding.txtNotice.visible()
        binding.rtsLoading.gone()
    } else {
        HandlerUtil.postDelayed({ stopAndReplay() }, 1000)
    }
}

private fun PlaybackPlayerActivity.stopAndReplay() {
    stopPlayer()
    initPlayer(nowFileInfo?.name.toString())
}
