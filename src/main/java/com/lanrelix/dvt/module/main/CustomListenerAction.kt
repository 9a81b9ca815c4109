/*
 * Adds to a MultiListenerBuilder an item handler that starts the update download for the given
 * version entity through DownloadItemAction.
 */
package com.lanrelix.dvt.module.main

import com.lanrelix.dvt.entity.DvtAppVersionEntity
import com.lanrelix.dvt.listener.MultiListenerBuilder

internal class CustomListenerAction(
    private val activity: JLMainActivity,
    private val bean: DvtAppVersionEntity,
) : (MultiListenerBuilder) -> Unit {

    override fun invoke(t: MultiListenerBuilder) {
        t.item(DownloadItemAction(activity, bean))
    }
}
