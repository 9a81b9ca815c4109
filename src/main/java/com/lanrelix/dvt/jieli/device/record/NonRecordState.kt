/*
 * State for a stopped device: the record button asks the client to start recording and warns the
 * user when the device does not confirm.
 */
package com.lanrelix.dvt.jieli.device.record

import android.widget.Toast
import com.kailong.dvt.R
import com.lanrelix.dvt.jieli.tool.ClientManager
import com.lanrelix.dvt.jieli.ui.MainApplication

/**
 * The device does not record: the record button starts it.
 */
class NonRecordState : DeviceRecording.State {
    override fun startRecording(application: MainApplication) {
        // Only reply code 1 counts as success; anything else, null included, shows the retry
        // toast.
        ClientManager.getClient().tryToRecordVideo(true) { code: Int? ->
            if (code != 1) Toast.makeText(application, R.string.operation_failed_and_try_again, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Nothing is recorded, so there is no segment to save.
     */
    override fun recordOneFile(application: MainApplication) {
    }
}
