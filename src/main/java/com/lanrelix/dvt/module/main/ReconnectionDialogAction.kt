/*
 * Handles a dialog choice by mapping the clicked index to an action on JLMainActivity: 0 shows the
 * guide dialog, 1 opens the system Wi-Fi settings, and 2 opens the agreement screen; any other
 * index does nothing.
 */
package com.lanrelix.dvt.module.main

import android.content.Intent
import android.provider.Settings

import com.lanrelix.dvt.module.more.DvtAgreementActivity
import com.kailong.dvt.R
import com.fenvoza.zbasemodule.ext.toBundle
import com.fenvoza.zbasemodule.utils.UIUtils

internal class ReconnectionDialogAction(private val activity: JLMainActivity):(Int) -> Unit {
    override fun invoke(which: Int) {
        when (which) {
            0 -> {
                activity. showGuideDialog()
            }
            1 -> {
                activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            2 -> {
                // The extra carries the resolved about_use text, not its resource id.
                val bundle = arrayOf(Pair(DvtAgreementActivity.AGREEMENT_TYPE, UIUtils.getString(R.string.about_use))).toBundle()
                val intent=Intent(activity, DvtAgreementActivity::class.java)
                // The !! throws if toBundle returned null.
                intent.putExtras(bundle!!)
                activity.startActivity(intent)
            }
        }
    }
}
