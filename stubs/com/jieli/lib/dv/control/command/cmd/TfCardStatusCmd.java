// Stand-in for the JL control library's TfCardStatusCmd: SD card present or not.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class TfCardStatusCmd extends NotifyInfo {
    public TfCardStatusCmd() {
        super("SD_STATUS", "PUT");
    }

    public boolean isOnline() {
        return isOn("online");
    }
}
