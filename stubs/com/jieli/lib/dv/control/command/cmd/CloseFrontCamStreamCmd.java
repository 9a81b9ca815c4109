// Stand-in for the JL control library's CloseFrontCamStreamCmd: close the front camera's live stream.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CloseCameraStreamCmd;

public class CloseFrontCamStreamCmd extends CloseCameraStreamCmd {
    public CloseFrontCamStreamCmd() {
        super("CLOSE_FRONT_CAM_STREAM");
    }
}
