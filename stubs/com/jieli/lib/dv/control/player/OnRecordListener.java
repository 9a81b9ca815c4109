// Stand-in for the JL control library's recorder listener of AviWrapper / MovWrapper.
// States: 1 started, 2 a file is finished (msg = its path), 3 stopped.
package com.jieli.lib.dv.control.player;

public interface OnRecordListener {
    void onStateChanged(int state, String msg);

    void onError(int code, String msg);
}
