/*
 * Passes a dialog choice on to the listener's onCancel and does nothing when the listener is null.
 */
package com.lanrelix.dvt.module.playback

class StopRecordingCancelCallback(
    private val listener: com.lanrelix.dvt.jieli.interfaces.OnClickStateListener?
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        listener?.onCancel()
    }
}
