// Stand-in for the JL control library's CloseRearCamStreamCmd: close the rear camera's live stream.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CloseCameraStreamCmd;

public class CloseRearCamStreamCmd extends CloseCameraStreamCmd {
    public CloseRearCamStreamCmd() {
        super("CLOSE_REAR_CAM_STREAM");
    }
}
