/*
 * Handles user actions while local recording is running. Switching to the device list or the
 * gallery first shows the preview fragment's stop-recording dialog. Confirming stops the
 * recording, replaces the fragment, shows the bottom bar and sets its selected item; cancelling
 * sets the selection back to the record tab. The More tab switches without asking, both
 * startRecording methods stop the recording, and back in playback asks before stopping and then
 * going back.
 */
package com.lanrelix.dvt.jieli.video.record;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanrelix.dvt.base.DVTBaseVMActivity;
import com.lanrelix.dvt.jieli.interfaces.OnClickStateListener;
import com.lanrelix.dvt.jieli.ui.base.BaseActivity;
import com.lanrelix.dvt.jieli.ui.base.BaseFragment;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.lanrelix.dvt.jieli.util.HandlerUtil;
import com.lanrelix.dvt.module.album.LocalAlbumMainFragment;
import com.lanrelix.dvt.module.device.DVTCurrentDeviceFragment;
import com.lanrelix.dvt.module.more.DVTMoreFragment;
import com.lanrelix.dvt.module.playback.VideoPlaybackActivity;
import com.lanrelix.dvt.module.preview.DvtVideoFragment;
import com.kailong.dvt.R;

public final class RecordingState implements IUserOperation {

    private String tag = getClass().getSimpleName();

    /**
     * Finds the preview fragment by its class simple name tag. It returns null and logs when the
     * fragment is missing or of another type, and the callers then drop the action.
     */
    private BaseFragment checkVideoFragment(DVTBaseVMActivity activity) {
        BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DvtVideoFragment.class.getSimpleName());
        if (!(fragment instanceof DvtVideoFragment)) {
            Dbug.e(tag, "checkVideoFragment: Not DvtVideoFragment!");
            return null;
        }
        return fragment;
    }

    @Override
    public void switchDeviceList(DVTBaseVMActivity activity, BottomNavigationView bottomBar) {
        DvtVideoFragment videoFragment = (DvtVideoFragment) checkVideoFragment(activity);
        if (videoFragment == null) return;
        videoFragment.showStopLocalRecordingDialog(new OnClickStateListener() {
            @Override
            public void onConfirm() {
                // The recording is stopped before the preview fragment is replaced, while the
                // fragment is still in place.
                videoFragment.stopLocalRecording();
                DVTCurrentDeviceFragment mainFragment = new DVTCurrentDeviceFragment();
                activity.changeFragment(R.id.container, mainFragment, mainFragment.getClass().getSimpleName());
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.setSelectedItemId(R.id.navigation_record);
            }

            @Override
            public void onCancel() {
                // Cancel keeps the preview and recording, and only sets the bottom bar back to the
                // record tab.
                bottomBar.setSelectedItemId(R.id.navigation_record);
            }
        });
    }

    @Override
    public void switchTabGallery(DVTBaseVMActivity activity, BottomNavigationView bottomBar) {
        DvtVideoFragment videoFragment = (DvtVideoFragment) checkVideoFragment(activity);
        if (videoFragment == null) return;
        videoFragment.showStopLocalRecordingDialog(new OnClickStateListener() {
            @Override
            public void onConfirm() {
                videoFragment.stopLocalRecording();
                LocalAlbumMainFragment mainFragment = new LocalAlbumMainFragment();
                activity.changeFragment(R.id.container, mainFragment, mainFragment.getClass().getSimpleName());
                bottomBar.setVisibility(View.VISIBLE);
                // After confirming, the gallery tab is marked selected to match the fragment just
                // shown.
                bottomBar.setSelectedItemId(R.id.navigation_local);
            }

            @Override
            public void onCancel() {
                bottomBar.setSelectedItemId(R.id.navigation_record);
            }
        });

    }

    @Override
    public void switchTabMore(DVTBaseVMActivity activity, BottomNavigationView bottomBar) {
        // Unlike the other tabs, More neither asks nor stops the recording, and this class does
        // not change the held state.
        DVTMoreFragment moreFragment = DVTMoreFragment.Companion.newInstance();
        bottomBar.setVisibility(View.VISIBLE);
        activity.changeFragment(R.id.container, moreFragment, moreFragment.getClass().getSimpleName());
    }

    @Override
    public void startRecording(BaseFragment fragment) {
        DvtVideoFragment videoFragment = fragment instanceof DvtVideoFragment ? (DvtVideoFragment) fragment : null;
        if (videoFragment == null) return;
        // In this state the record action stops the recording rather than starting one.
        videoFragment.stopLocalRecording();
    }

    @Override
    public void startRecording(BaseActivity activity) {
        if (!(activity instanceof VideoPlaybackActivity)) return;
        ((VideoPlaybackActivity) activity).stopLocalRecording();
    }

    @Override
    public void pressBack(BaseActivity activity) {
        if (!(activity instanceof VideoPlaybackActivity)) return;
        final VideoPlaybackActivity playbackActivity = (VideoPlaybackActivity) activity;
        playbackActivity.showStopRecordingDialog(new OnClickStateListener() {
            @Override
            public void onConfirm() {
                playbackActivity.stopLocalRecording();
                // The back handling is posted to run 100 ms after the stop call, not in the same
                // step.
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playbackActivity.handleBackPressedEvent();
                    }
                }, 100);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
