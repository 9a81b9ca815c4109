/*
 * A singleton on the State pattern: setState swaps between NonRecordState and RecordingState, and
 * the public start and save calls forward to whichever object is current, so the record button
 * toggles without checking a flag. updateUiState and offline repaint the live view's record
 * widgets from that state and take or release the screen wake lock to match.
 */
package com.lanrelix.dvt.jieli.device.record

import android.graphics.drawable.AnimationDrawable
import android.os.PowerManager
import android.widget.ImageView
import android.widget.TextView
import com.kailong.dvt.R
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.util.DeviceManager
import com.fenvoza.zbasemodule.utils.UIUtils

/**
 * Whether the JL device records, as its VIDEO_CTRL notifications report it (CommandHandler sets
 * the state). The record button asks the device for the other state; the live view draws the
 * state on its record flag and buttons.
 */
object DeviceRecording {

    interface State {
        fun startRecording(application: MainApplication)

        fun recordOneFile(application: MainApplication)
    }

    /**
     * Starts as not recording, so before the device reports anything the button asks it to start.
     */
    private var state: State = NonRecordState()

    fun setState(state: State) {
        this.state = state
    }

    /**
     * Judged by the state object's class, so any other State implementation counts as not
     * recording.
     */
    fun isRecording(): Boolean = state is RecordingState

    /**
     * Starts recording, or stops it when the device records.
     */
    fun startRecording(application: MainApplication) = state.startRecording(application)

    /**
     * Saves the loop segment being recorded as a file of its own.
     */
    fun recordOneFile(application: MainApplication) = state.recordOneFile(application)

    fun updateUiState(
        wakeLock: PowerManager.WakeLock?, recordFlag: ImageView, recordControl: ImageView,
        rightVideoBtn: ImageView, recordFlagText: TextView
    ) {
        if (isRecording()) {
            // The screen stays on while the device records, at most 216 s after the last update.
            wakeLock?.acquire(216000L)
            recordFlagText.text = UIUtils.getString(R.string.record_flag_rec)
            recordControl.setImageResource(R.drawable.drawable_ico_record_pause)
            rightVideoBtn.setImageResource(R.drawable.drawable_ico_record_pause)
            // A fresh drawable is set each time, so its frame animation has to be started again
            // right after.
            recordFlag.background = UIUtils.getDrawable(R.drawable.red_light_anim)
            (recordFlag.background as? AnimationDrawable)?.start()
        } else {
            // Stopped with a card shows the pause text; stopped without one shows DeviceManager's
            // card message, so the user sees why recording cannot start.
            val tfStatus = DeviceManager.hasTFOnLine()
            showStopped(wakeLock, recordFlag, recordControl, rightVideoBtn, recordFlagText,
                if (tfStatus.isTFOnline) UIUtils.getString(R.string.record_flag_pause) else tfStatus.tfStatusMessage)
        }
    }

    /**
     * The device has no card, so it can't record: the stopped look with the card message.
     */
    fun offline(
        wakeLock: PowerManager.WakeLock?, recordFlag: ImageView, recordControl: ImageView,
        rightVideoBtn: ImageView, recordFlagText: TextView
    ) {
        // Resetting the state here means the next press of the record button sends a start
        // request.
        state = NonRecordState()
        showStopped(wakeLock, recordFlag, recordControl, rightVideoBtn, recordFlagText,
            UIUtils.getString(R.string.sdcard_offline))
    }

    private fun showStopped(
        wakeLock: PowerManager.WakeLock?, recordFlag: ImageView, recordControl: ImageView,
        rightVideoBtn: ImageView, recordFlagText: TextView, text: String
    ) {
        // release() on a lock that is not held throws, hence the isHeld check; a null lock is
        // skipped.
        if (wakeLock != null && wakeLock.isHeld) wakeLock.release()
        recordFlagText.text = text
        recordFlag.clearAnimation()
        recordFlag.background = UIUtils.getDrawable(R.drawable.red_light_big)
        recordControl.setImageResource(R.drawable.drawable_ico_record_play)
        rightVideoBtn.setImageResource(R.drawable.drawable_ico_record_play)
    }
}
