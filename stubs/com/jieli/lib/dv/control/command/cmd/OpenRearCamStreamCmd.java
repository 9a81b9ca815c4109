// Stand-in for the JL control library's OpenRearCamStreamCmd: open the rear camera's live stream.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;

public class OpenRearCamStreamCmd extends OpenCameraStreamCmd {
    public OpenRearCamStreamCmd() {
        super("OPEN_REAR_CAM_STREAM");
    }
}
