/*
 * Maps an integer code to a concrete stream: a recording container for AbsOutputStream or a frame
 * type for CaptureStream. An unknown code throws Resources.NotFoundException instead of returning
 * null, so callers get either a usable instance or an exception.
 */
package com.lanrelix.dvt.jieli.video;

import android.content.res.Resources;

import com.lanrelix.dvt.jieli.util.Dbug;
import com.jieli.lib.dv.control.player.Stream;

public class OutputStreamFactory {

    public static AbsOutputStream createOutputStream(Stream stream, AbsOutputStream.VideoConfig config) {
        Dbug.w("===createOutputStream", String.valueOf(config.format));
        // 1: MOV, 0: AVI
        if (1 == config.format) {
            return new MovOutputStream(stream, config);
        } else if (0 == config.format) {
            return new AviOutputStream(stream, config);
        }
        // A value such as 2 ends up here; the message includes the bad code for diagnosis.
        throw new Resources.NotFoundException("Not found format:" + config.format);
    }

    public static CaptureStream createOutputStream(Stream stream, int type) {
        // 1: H264, 0: JPEG
        if (1 == type) {
            return new H264CaptureStream(stream);
        } else if (0 == type) {
            return new JpegCaptureStream(stream);
        }
        throw new Resources.NotFoundException("Not found format!");
    }
}
