/*
 * Retries playback after a failure. After 800 ms the retry count rises; past MAX_RETRY_COUNT it
 * shows the unsupported-media notice, re-enables ruler touch and hides progress. Otherwise it
 * rebuilds the player a second later.
 */
package com.lanrelix.dvt.yz.ui.browser

import com.lanrelix.dvt.jieli.util.Dbug
import com.lanrelix.dvt.jieli.util.HandlerUtil
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.gone
import com.fenvoza.zbasemodule.ext.visible
import kotlinx.coroutines.delay

suspend fun DvtPlaybackTimeLineFragment.retryPlayer() {
    delay(800)
    retryCount++
    if (retryCount > MAX_RETRY_COUNT) {
        Dbug.i(
            tag, "playbacklineplayer" + getString(R.string.player_not_support_media)
        )
        binding.txtNotice.visible()
        binding.ruleView.setCanTouch(true)
        binding.lProgress.gone()
    } else {
        HandlerUtil.postDelayed({
            stopPlayer()
            initPlayer(nowFileInfo?.name.toString())
        }, 1000)
    }
}
