// Stand-in for the JL control library's thumbnail connection: once created on the device address
// it receives the frames the stand-in device was asked for (tryToRequestVideoCover /
// tryToRequestVideoContentThumbnail), then onCompleted.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.StandInDevice;
import com.jieli.lib.dv.control.model.PictureInfo;

public class VideoThumbnail {
    private OnFrameListener onFrameListener;
    private OnCompletedListener onCompletedListener;
    private boolean created;

    public boolean create(int port, String address) {
        if (created) return false;
        created = StandInDevice.get().attachThumbnail(this, address);
        return created;
    }

    public void close() {
        if (created) {
            created = false;
            StandInDevice.get().detachThumbnail(this);
        }
    }

    public void release() {
        close();
        onFrameListener = null;
        onCompletedListener = null;
    }

    public void setOnFrameListener(OnFrameListener listener) {
        onFrameListener = listener;
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        onCompletedListener = listener;
    }

    /** Called by the stand-in device. */
    public void onDeviceFrame(byte[] data, PictureInfo info) {
        if (created && onFrameListener != null) onFrameListener.onFrame(data, info);
    }

    /** Called by the stand-in device. */
    public void onDeviceCompleted() {
        if (created && onCompletedListener != null) onCompletedListener.onCompleted();
    }
}
