// Stand-in for the JL control library's VideoExposureCmd: video exposure.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class VideoExposureCmd extends NotifyInfo {
    public VideoExposureCmd() {
        super("VIDEO_EXPOSURE", "PUT");
    }

    public int getExposure() {
        return intParam("exposure");
    }
}
