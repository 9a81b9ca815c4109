// Stand-in for the JL control library's stream listener. Frame types: 1 audio, 2 JPEG, 3 H264.
// States: 1 prepare, 2 receiving/playing, 4 paused, 5 stopped (closed or failed), 6 end of file.
package com.jieli.lib.dv.control.player;

public interface IPlayerListener {
    void onVideo(int type, int channel, byte[] data, long sequence, long timestamp);

    void onAudio(int type, int channel, byte[] data, long sequence, long timestamp);

    void onStateChanged(int state);

    void onError(int code, String message);
}
