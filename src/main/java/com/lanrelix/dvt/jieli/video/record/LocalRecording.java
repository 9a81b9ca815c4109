/*
 * A process-wide enum singleton that holds the current recording state and forwards every
 * navigation, record and back action to it. Code elsewhere swaps the state through setState when
 * recording starts or stops. isRecording is true only while the held state is a RecordingState.
 */
package com.lanrelix.dvt.jieli.video.record;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanrelix.dvt.base.DVTBaseVMActivity;
import com.lanrelix.dvt.jieli.ui.base.BaseActivity;
import com.lanrelix.dvt.jieli.ui.base.BaseFragment;

public enum LocalRecording {

    INSTANCE;

    /**
     * Starts in the non-recording state, so actions before any setState take the no-confirmation
     * paths.
     */
    private IUserOperation userOperation = new NonRecordingState();

    /**
     * The state must be non-null, since every delegate method calls it without a check.
     */
    public void setState(IUserOperation state) {
        this.userOperation = state;
    }

    public void gotoGallery(DVTBaseVMActivity activity, BottomNavigationView bottomBar) {
        userOperation.switchTabGallery(activity, bottomBar);
    }

    public void gotoDeviceList(DVTBaseVMActivity activity, BottomNavigationView bottomBar) {
        userOperation.switchDeviceList(activity, bottomBar);
    }

    public void gotoMore(DVTBaseVMActivity activity, BottomNavigationView bottomBar) {
        userOperation.switchTabMore(activity, bottomBar);
    }

    public void startRecording(BaseFragment fragment) {
        userOperation.startRecording(fragment);
    }

    public void startRecording(BaseActivity activity) {
        userOperation.startRecording(activity);
    }

    public void returnBack(BaseActivity activity) {
        userOperation.pressBack(activity);
    }

    public boolean isRecording() {
        return (userOperation instanceof RecordingState);
    }
}
