// Stand-in for the JL control library's PhotoExposureCmd: photo exposure.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class PhotoExposureCmd extends NotifyInfo {
    public PhotoExposureCmd() {
        super("PHOTO_EXPOSURE", "PUT");
    }

    public int getExposure() {
        return intParam("exposure");
    }
}
