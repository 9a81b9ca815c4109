/*
 * Function object that, when invoked, opens RealTimeVideoActivity from the given JLMainActivity
 * with an explicit intent.
 */
package com.lanrelix.dvt.module.main

import android.content.Intent

import com.lanrelix.dvt.yz.ui.preview.RealTimeVideoActivity

internal class OpenRealTimeVideoAction(private val activity: JLMainActivity):() -> Unit {
     override fun invoke() {
         activity.startActivity(Intent(activity, RealTimeVideoActivity::class.java));
    }
}
