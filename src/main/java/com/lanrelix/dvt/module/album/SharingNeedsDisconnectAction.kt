package com.lanrelix.dvt.module.album

import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils

/**
 * Dismisses the loading dialog and tells the user to disconnect before sharing.
 */
internal class SharingNeedsDisconnectAction(private val activity: DVTLocalPlayerActivity) : () -> Unit {
    override fun invoke() {
        // Posted to the UI thread so the dialog is dismissed even when invoked off the main
        // thread.
        activity.runOnUiThread { activity.dismissLoading() }
        toast(UIUtils.getString(R.string.sharing_needs_disconnect))
    }
}
