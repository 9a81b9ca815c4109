/*
 * Opens the guide screen through the activity's enterMain when the callback is invoked.
 */
package com.lanrelix.dvt.module.stat.activity

class EnterMainCallback(private val activity: FlashActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.enterMain()
    }
}
