// Stand-in for the JL control library's voice send state listener.
package com.jieli.lib.dv.control.projection;

public interface OnSendStateListener {
    void onState(int code, String msg);
}
