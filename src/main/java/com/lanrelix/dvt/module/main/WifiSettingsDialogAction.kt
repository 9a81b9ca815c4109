/*
 * Dialog click handler that opens the system Wi-Fi settings, whatever button index is passed.
 */
package com.lanrelix.dvt.module.main

import android.content.Intent
import android.provider.Settings

internal class WifiSettingsDialogAction(private val activity: JLMainActivity):(Int) -> Unit{
    override fun invoke(which: Int) {
        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS));
    }

}
