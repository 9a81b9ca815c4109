// Stand-in for the JL control library's AutoShutdownCmd: auto power-off time.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class AutoShutdownCmd extends NotifyInfo {
    public AutoShutdownCmd() {
        super("AUTO_SHUTDOWN", "PUT");
    }

    public int getShutdownTime() {
        return intParam("time");
    }
}
