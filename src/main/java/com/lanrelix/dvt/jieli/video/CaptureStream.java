/*
 * Base for one-shot photo captures taken from the stream, sharing an armed flag and a
 * capture-listener setter.
 */
package com.lanrelix.dvt.jieli.video;

import com.lanrelix.dvt.jieli.data.OnVideoCaptureListener;
import com.jieli.lib.dv.control.player.Stream;

public abstract class CaptureStream extends AbsOutputStream {

    volatile boolean enableCapture = false;

    CaptureStream(Stream stream) {
        super(stream);
    }

    public abstract void setOnCaptureListener(OnVideoCaptureListener listener);
}
