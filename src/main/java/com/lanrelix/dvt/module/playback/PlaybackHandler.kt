/*
 * Handles messages for device recording on the given looper. Code 2560 starts recording only when
 * an SD card is present, code 2564 records one file, and every other code is ignored.
 */
package com.lanrelix.dvt.module.playback

import com.lanrelix.dvt.jieli.device.record.DeviceRecording
import com.lanrelix.dvt.jieli.ui.MainApplication
import com.lanrelix.dvt.jieli.ui.base.BaseActivity

class PlaybackHandler(
    looper: android.os.Looper
) : android.os.Handler(looper) {

    override fun handleMessage(msg: android.os.Message) {
        super.handleMessage(msg)
        
        when (msg.what) {
            2560 -> 
                if (MainApplication.getApplication().isSdcardExist) {
                    DeviceRecording.startRecording(BaseActivity.mApplication)
                }
            
            2564 -> 
                DeviceRecording.recordOneFile(BaseActivity.mApplication)
        }
    }
}
