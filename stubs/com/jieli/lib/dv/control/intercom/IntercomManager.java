// Stand-in for the JL control library's voice intercom: sends the recorded voice buffers to the
// stand-in device at the given address; a failed send is told to OnSendStateListener.
package com.jieli.lib.dv.control.intercom;

import com.jieli.lib.dv.control.StandInDevice;
import com.jieli.lib.dv.control.projection.OnSendStateListener;
import com.jieli.lib.dv.control.utils.ClientContext;
import com.jieli.lib.dv.control.utils.Code;

public class IntercomManager {
    private static IntercomManager instance;
    private final String address;
    private OnSendStateListener listener;
    private volatile boolean running;

    private IntercomManager(String address) {
        this.address = address;
    }

    public static synchronized IntercomManager getInstance(String address) {
        if (instance == null || (address != null && !address.equals(instance.address))) {
            instance = new IntercomManager(address);
        }
        return instance;
    }

    public void initSendThread() {
        running = true;
    }

    public void stopSendDataThread() {
        running = false;
    }

    public void setOnSendStateListener(OnSendStateListener listener) {
        this.listener = listener;
    }

    public void send(byte[] data) {
        if (!running) return;
        if (!StandInDevice.get().receiveVoice(data)) {
            running = false;
            OnSendStateListener l = listener;
            if (l != null) ClientContext.post(() -> l.onState(Code.SEND_FAILED, "Device not connected"));
        }
    }
}
