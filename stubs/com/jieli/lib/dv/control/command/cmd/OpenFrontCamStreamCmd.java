// Stand-in for the JL control library's OpenFrontCamStreamCmd: open the front camera's live stream.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;

public class OpenFrontCamStreamCmd extends OpenCameraStreamCmd {
    public OpenFrontCamStreamCmd() {
        super("OPEN_FRONT_CAM_STREAM");
    }
}
