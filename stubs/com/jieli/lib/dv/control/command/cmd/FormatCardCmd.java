// Stand-in for the JL control library's FormatCardCmd: SD card format result.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class FormatCardCmd extends NotifyInfo {
    public FormatCardCmd() {
        super("FORMAT_CARD", "PUT");
    }

    public boolean isSuccess() {
        return isOn("status");
    }
}
