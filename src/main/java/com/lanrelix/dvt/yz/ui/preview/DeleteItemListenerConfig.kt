/*
 * Configures a listener builder so its item callback deletes the given file, registering a
 * DeleteItemClickCallback built from the same activity, pop-up and file.
 */
package com.lanrelix.dvt.yz.ui.preview

import com.lanrelix.dvt.listener.MultiListenerBuilder
import com.lanrelix.dvt.widget.pop.NoticeCenterPop
import com.lanrelix.dvt.yz.entity.YZFileInfoBean

class DeleteItemListenerConfig(
    private val activity: PlaybackPlayerActivity,
    private val pop: NoticeCenterPop,
    private val fileItem: YZFileInfoBean
) : (MultiListenerBuilder) -> Unit {
    override fun invoke(listener: MultiListenerBuilder) {
        listener.item(DeleteItemClickCallback(activity, pop, fileItem))
    }
}
