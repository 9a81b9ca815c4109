/*
 * Item-click handler that starts the download of bean.downloadUrl through ApkUpdateUtils. It uses
 * the activity's isDowning flag so that a click while a download is running only shows a toast.
 */
package com.lanrelix.dvt.module.main

import com.lanrelix.dvt.entity.DvtAppVersionEntity
import com.lanrelix.dvt.util.apkutils.ApkUpdateUtils
import com.fenvoza.zbasemodule.ext.toast
import com.fenvoza.zbasemodule.utils.UIUtils

internal class DownloadItemAction(
    private val activity: JLMainActivity,
    private val bean: DvtAppVersionEntity,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The index argument is ignored, and isDowning is set here but not cleared.
        if (!activity.isDowning) {
            activity.isDowning = true
            ApkUpdateUtils.download(
                activity,
                bean.downloadUrl,
                UIUtils.getString(com.lihang.R.string.app_name)
            )
        } else {
            UIUtils.getString(com.kailong.dvt.R.string.app_update_downing).toast()
        }
    }

}
