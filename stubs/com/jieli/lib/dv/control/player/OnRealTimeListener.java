// Stand-in for the JL control library's live stream listener: an IPlayerListener whose callbacks
// are all optional.
package com.jieli.lib.dv.control.player;

public abstract class OnRealTimeListener implements IPlayerListener {
    @Override
    public void onVideo(int type, int channel, byte[] data, long sequence, long timestamp) {
    }

    @Override
    public void onAudio(int type, int channel, byte[] data, long sequence, long timestamp) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onError(int code, String message) {
    }
}
