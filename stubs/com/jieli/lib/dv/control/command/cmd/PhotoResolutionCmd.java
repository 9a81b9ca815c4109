// Stand-in for the JL control library's PhotoResolutionCmd: photo resolution level.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class PhotoResolutionCmd extends NotifyInfo {
    public PhotoResolutionCmd() {
        super("PHOTO_RESOLUTION", "PUT");
    }

    public int getResolution() {
        return intParam("resolution");
    }
}
