// Stand-in for the JL control library's CheckRearCameraCmd: rear camera online state.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class CheckRearCameraCmd extends NotifyInfo {
    public CheckRearCameraCmd() {
        super("PULL_VIDEO_STATUS", "PUT");
    }

    public boolean isOnline() {
        return isOn("status");
    }
}
