// Stand-in for the JL control library's listener told when a thumbnail transfer is complete.
package com.jieli.lib.dv.control.player;

public interface OnCompletedListener {
    void onCompleted();
}
