// Stand-in for the JL control library's RearCamFilesCmd: rear camera's file list.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.CameraFilesCmd;

public class RearCamFilesCmd extends CameraFilesCmd {
    public RearCamFilesCmd() {
        super("REAR_CAM_FILES");
    }
}
