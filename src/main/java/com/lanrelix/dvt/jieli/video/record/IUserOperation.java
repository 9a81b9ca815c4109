/*
 * Lists the user actions whose handling depends on whether local recording is running.
 * LocalRecording forwards each call to its current implementation, NonRecordingState or
 * RecordingState.
 */
package com.lanrelix.dvt.jieli.video.record;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanrelix.dvt.base.DVTBaseVMActivity;
import com.lanrelix.dvt.jieli.ui.base.BaseActivity;
import com.lanrelix.dvt.jieli.ui.base.BaseFragment;

public interface IUserOperation {

    void switchDeviceList(DVTBaseVMActivity activity, BottomNavigationView bottomBar);

    void switchTabGallery(DVTBaseVMActivity activity, BottomNavigationView bottomBar);

    void switchTabMore(DVTBaseVMActivity activity, BottomNavigationView bottomBar);

    /**
     * In RecordingState both startRecording variants stop the recording, so the same action
     * toggles.
     */
    void startRecording(BaseFragment fragment);

    void startRecording(BaseActivity activity);

    void pressBack(BaseActivity activity);

}
