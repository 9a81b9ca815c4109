/*
 * Handles user actions while no local recording is running. Tab switches replace the
 * R.id.container fragment at once, with no confirmation. Record and back actions act only on the
 * preview fragment or the playback activity and return silently for any other screen.
 */
package com.lanrelix.dvt.jieli.video.record;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanrelix.dvt.base.DVTBaseVMActivity;
import com.lanrelix.dvt.jieli.ui.base.BaseActivity;
import com.lanrelix.dvt.jieli.ui.base.BaseFragment;
import com.lanrelix.dvt.module.album.LocalAlbumMainFragment;
import com.lanrelix.dvt.module.device.DVTCurrentDeviceFragment;
import com.lanrelix.dvt.module.more.DVTMoreFragment;
import com.lanrelix.dvt.module.playback.VideoPlaybackActivity;
import com.lanrelix.dvt.module.preview.DvtVideoFragment;
import com.kailong.dvt.R;

public final class NonRecordingState implements IUserOperation {

    @Override
    public void switchDeviceList(DVTBaseVMActivity activity, BottomNavigationView bottomBar) {
        DVTCurrentDeviceFragment mainFragment = new DVTCurrentDeviceFragment();
        // The fragment is tagged with its class simple name, the same convention RecordingState
        // uses to look up the preview fragment by tag.
        activity.changeFragment(R.id.container, mainFragment, mainFragment.getClass().getSimpleName());
    }

    @Override
    public void switchTabGallery(DVTBaseVMActivity activity, BottomNavigationView bottomBar) {
        LocalAlbumMainFragment mainFragment = new LocalAlbumMainFragment();
        activity.changeFragment(R.id.container, mainFragment, mainFragment.getClass().getSimpleName());
    }

    @Override
    public void switchTabMore(DVTBaseVMActivity activity, BottomNavigationView bottomBar) {
        DVTMoreFragment moreFragment = DVTMoreFragment.Companion.newInstance();
        activity.changeFragment(R.id.container, moreFragment, moreFragment.getClass().getSimpleName());
    }

    @Override
    public void startRecording(BaseFragment fragment) {
        // Only the live preview fragment can open the local record dialog; other fragments ignore
        // the request.
        if (!(fragment instanceof DvtVideoFragment)) return;
        ((DvtVideoFragment) fragment).showLocalRecordDialog();
    }

    @Override
    public void startRecording(BaseActivity activity) {
        // The playback activity is the one activity that offers local recording here.
        if (!(activity instanceof VideoPlaybackActivity)) return;
        ((VideoPlaybackActivity) activity).showLocalRecordDialog();
    }

    @Override
    public void pressBack(BaseActivity activity) {
        // Back goes straight to the activity's handler, with none of the stop-recording dialog
        // RecordingState shows.
        if (!(activity instanceof VideoPlaybackActivity)) return;
        ((VideoPlaybackActivity) activity).handleBackPressedEvent();
    }
}
