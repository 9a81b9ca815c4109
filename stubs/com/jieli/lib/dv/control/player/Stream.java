// Stand-in for the JL control library's stream base: the listeners of a stream fed by the
// stand-in device, on the main looper. A receiving stream that gets no frame for its timeout
// reports "Receive timeout" and stops (state 5).
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.StandInDevice;
import com.jieli.lib.dv.control.base.IClient;
import com.jieli.lib.dv.control.utils.ClientContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Stream implements IClient {
    protected final List<IPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean created;
    private volatile boolean receiving;
    private int soTimeout;
    private long sequence;
    private int videoPort, audioPort;

    private final Runnable timeoutCheck = () -> {
        if (receiving) {
            dispatchError(0, "Receive timeout");
            stopReceiving();
        }
    };

    @Override
    public void registerStreamListener(IPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void unregisterStreamListener(IPlayerListener listener) {
        listeners.remove(listener);
    }

    /** Local ports the frames are relayed to; kept for the caller, nothing is relayed here. */
    public void configure(int videoPort, int audioPort) {
        this.videoPort = videoPort;
        this.audioPort = audioPort;
    }

    public void setSoTimeout(int timeoutMillis) {
        soTimeout = timeoutMillis;
    }

    protected boolean open(String address) {
        close();
        created = StandInDevice.get().attachStream(this, address);
        return created;
    }

    public boolean isCreated() {
        return created;
    }

    protected boolean isReceivingFrames() {
        return receiving;
    }

    public void close() {
        if (created) {
            created = false;
            StandInDevice.get().detachStream(this);
        }
        stopReceiving();
    }

    public void release() {
        close();
        listeners.clear();
    }

    /** Called by the stand-in device with each video frame. */
    public void onDeviceVideo(int type, byte[] data) {
        if (!created) return;
        if (!receiving) {
            receiving = true;
            dispatchState(2);
        }
        long seq = ++sequence;
        long ts = System.currentTimeMillis();
        for (IPlayerListener l : listeners) l.onVideo(type, 0, data, seq, ts);
        if (soTimeout > 0) {
            ClientContext.remove(timeoutCheck);
            ClientContext.postDelayed(timeoutCheck, soTimeout);
        }
    }

    protected void stopReceiving() {
        ClientContext.remove(timeoutCheck);
        if (receiving) {
            receiving = false;
            dispatchState(5);
        }
    }

    protected void dispatchState(int state) {
        for (IPlayerListener l : listeners) l.onStateChanged(state);
    }

    protected void dispatchError(int code, String message) {
        for (IPlayerListener l : listeners) l.onError(code, message);
    }
}
