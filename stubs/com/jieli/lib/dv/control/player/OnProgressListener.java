// Stand-in for the JL control library's playback progress listener (progress in seconds).
package com.jieli.lib.dv.control.player;

public interface OnProgressListener {
    void onStart();

    void onProgress(int progress);

    void onFinish();
}
