// Stand-in for the JL control library's FrontCamFilesCmd: front camera's file list.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CameraFilesCmd;

public class FrontCamFilesCmd extends CameraFilesCmd {
    public FrontCamFilesCmd() {
        super("FRONT_CAM_FILES");
    }
}
