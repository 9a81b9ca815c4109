// Stand-in for the JL control library's download listener: a file streamed from the stand-in
// device as fast as it goes (start, each frame, progress 0..1, stop, error).
package com.jieli.lib.dv.control.player;

public abstract class OnDownloadListener {
    public void onStart() {
    }

    public void onReceived(int type, byte[] data) {
    }

    public void onProgress(float progress) {
    }

    public void onStop() {
    }

    public void onError(int code, String message) {
    }
}
