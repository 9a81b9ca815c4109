// Stand-in for the JL control library's buffering listener (1 buffering, 0 not).
package com.jieli.lib.dv.control.player;

public interface OnBufferingListener {
    void onBuffering(int buffering);
}
