// Stand-in listener: connection state of a DeviceClient (DeviceClient.STATE_*), on the main looper.
package com.jieli.lib.dv.control.connect.listener;

public interface OnConnectStateListener {
    void onStateChanged(int state);
}
