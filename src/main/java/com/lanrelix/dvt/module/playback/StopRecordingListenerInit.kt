/*
 * Sets up a MultiListenerBuilder so that its item choice calls the listener's onConfirm and its
 * other choice calls onCancel. Both choices share one listener.
 */
package com.lanrelix.dvt.module.playback

class StopRecordingListenerInit(
    private val listener: com.lanrelix.dvt.jieli.interfaces.OnClickStateListener?
) : (com.lanrelix.dvt.listener.MultiListenerBuilder) -> Unit {

    override fun invoke(builder: com.lanrelix.dvt.listener.MultiListenerBuilder) {
        builder.item(StopRecordingConfirmCallback(listener))
        builder.other(StopRecordingCancelCallback(listener))
    }
}
