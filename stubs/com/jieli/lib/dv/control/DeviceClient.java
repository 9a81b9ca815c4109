// Stand-in for the JL control library's device client: connects to the stand-in device
// (StandInDevice, which answers at loopback only), sends the app's commands to it and hands its
// replies and events to the registered listeners, all on the main looper.
package com.jieli.lib.dv.control;

import android.content.Context;

import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.listener.OnNotifyListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceClient {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    /** Reported to OnConnectStateListener when no device answers; the state is then 0. */
    public static final int STATE_CONNECT_FAILED = 3;

    private final Context context;
    private final List<OnNotifyListener> notifyListeners = new CopyOnWriteArrayList<>();
    private final List<OnConnectStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_DISCONNECTED;
    private volatile String address;

    public DeviceClient(Context context) {
        this.context = context;
    }

    public void create(String address, int port) {
        close();
        this.address = address;
        changeState(STATE_CONNECTING);
        device().connect(this, address);
    }

    public void close() {
        device().disconnect(this);
        if (state != STATE_DISCONNECTED) changeState(STATE_DISCONNECTED);
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public int getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }

    public void registerNotifyListener(OnNotifyListener listener) {
        if (listener != null && !notifyListeners.contains(listener)) notifyListeners.add(listener);
    }

    public void unregisterNotifyListener(OnNotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public void registerConnectStateListener(OnConnectStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public void unregisterConnectStateListener(OnConnectStateListener listener) {
        stateListeners.remove(listener);
    }

    /** Called by the stand-in device. */
    public void onDeviceState(int newState) {
        changeState(newState);
    }

    /** Called by the stand-in device with each reply or event. */
    public void onDeviceNotify(NotifyInfo info) {
        for (OnNotifyListener l : notifyListeners) l.onNotify(info);
    }

    private void changeState(int newState) {
        state = newState == STATE_CONNECT_FAILED ? STATE_DISCONNECTED : newState;
        for (OnConnectStateListener l : stateListeners) l.onStateChanged(newState);
    }

    private static StandInDevice device() {
        return StandInDevice.get();
    }

    // Commands: each answers SendResponse with 1 (sent) or 0 (not connected), then the device's
    // reply arrives as a NotifyInfo (and at CommandCallback.onDeviceRespond for send()).

    public void send(CmdInfo cmd, SendResponse response) {
        device().send(this, cmd, response);
    }

    public void tryToRecordVideo(boolean start, SendResponse response) {
        device().recordVideo(this, start, response);
    }

    public void tryToRequestRecordState(SendResponse response) {
        device().requestRecordState(this, response);
    }

    public void tryToDeleteFile(List<String> paths, SendResponse response) {
        device().deleteFiles(this, paths, response);
    }

    public void tryToRequestMediaFiles(int cameraType, SendResponse response) {
        device().requestMediaFiles(this, cameraType, response);
    }

    public void tryToStartPlayback(String path, long offset, SendResponse response) {
        device().startPlayback(this, path, offset, response);
    }

    public void tryToStartPlayback(String path, int offset, SendResponse response) {
        device().startPlayback(this, path, offset, response);
    }

    public void tryToChangePlaybackState(int playbackState, SendResponse response) {
        device().changePlaybackState(this, playbackState, response);
    }

    public void tryToRequestVideoCover(List<String> paths, SendResponse response) {
        device().requestThumbnails(this, "MULTI_COVER_FIGURE", paths, response);
    }

    public void tryToRequestVideoContentThumbnail(String path, long offset, int interval, int count, SendResponse response) {
        device().requestThumbnails(this, "THUMBNAILS", java.util.Collections.singletonList(path), response);
    }

    public void tryToFileLock(String path, boolean lock, SendResponse response) {
        device().lockFile(this, path, lock, response);
    }

    public void tryToFormatTFCard(SendResponse response) {
        device().formatCard(this, response);
    }

    public void tryToFactoryReset(SendResponse response) {
        device().factoryReset(this, response);
    }

    public void tryToSetFrontVideoParams(int width, int height, int format, int frameRate, SendResponse response) {
        device().setVideoParams(this, 0, width, height, format, frameRate, response);
    }

    public void tryToSetRearVideoParams(int width, int height, int format, SendResponse response) {
        device().setVideoParams(this, 1, width, height, format, 0, response);
    }

    public void tryToSetLanguage(String languageCode, SendResponse response) {
        device().setSetting(this, "LANGUAGE", "lang", languageCode, response);
    }

    public void tryToSetVideoMic(boolean open, SendResponse response) {
        device().setSetting(this, "RECORD_SOUND", "status", open ? "1" : "0", response);
    }

    public void tryToSetVideoParkCar(int open, SendResponse response) {
        device().setSetting(this, "PARKING_GUARD", "status", String.valueOf(open), response);
    }

    public void tryToToggleBootSound(boolean open, SendResponse response) {
        device().setSetting(this, "BOOT_SOUND", "status", open ? "1" : "0", response);
    }

    public void tryToStreamingPush(boolean open, int width, int height, int frameRate, SendResponse response) {
        device().streamingPush(this, open, response);
    }
}
