/*
 * Handles a click on a delete item in a notice pop-up. It shows the activity's loading indicator
 * and runs deleteFileItem in the pop-up's lifecycleScope; the clicked position is ignored.
 */
package com.lanrelix.dvt.yz.ui.preview

import androidx.lifecycle.lifecycleScope
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.entity.YZFileInfoBean
import kotlinx.coroutines.launch

class DeleteItemClickCallback(
    private val activity: PlaybackPlayerActivity,
    private val pop: NoticeCenterPop,
    private val fileItem: YZFileInfoBean
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.showLoading()
        pop.lifecycleScope.launch {
            activity.deleteFileItem(fileItem)
        }
    }
}
