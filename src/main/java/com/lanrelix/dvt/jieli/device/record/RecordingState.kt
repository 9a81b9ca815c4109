/*
 * State for a recording device: the record button asks the client to stop, and the save call asks
 * the device to keep the current loop segment.
 */
package com.lanrelix.dvt.jieli.device.record

import android.widget.Toast
import com.jieli.lib.dv.control.command.cmd.CustomCmd
import com.kailong.dvt.R
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.MainApplication

/**
 * The device records: the record button stops it, and the segment being recorded can be saved.
 */
class RecordingState : DeviceRecording.State {
    override fun startRecording(application: MainApplication) {
        // false asks the device to stop; a reply code other than 1 shows the retry toast.
        ClientManager.getClient().tryToRecordVideo(false) { code: Int? ->
            if (code != 1) Toast.makeText(application, R.string.operation_failed_and_try_again, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The device answers with VIDEO_CYC_SAVEFILE, status "1" when the segment was saved.
     */
    override fun recordOneFile(application: MainApplication) {
        // Sent as a PUT custom command with no parameters; a failure shows its own message.
        ClientManager.getClient().send(CustomCmd("VIDEO_CYC_SAVEFILE", "PUT")) { code: Int? ->
            if (code != 1) Toast.makeText(application, R.string.cyc_save_video_failed, Toast.LENGTH_SHORT).show()
        }
    }
}
