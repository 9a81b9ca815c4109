// Stand-in for the JL control library's KeepAliveIntervalCmd: heartbeat timeout in seconds.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class KeepAliveIntervalCmd extends NotifyInfo {
    public KeepAliveIntervalCmd() {
        super("KEEP_ALIVE_INTERVAL", "PUT");
    }

    public int getTimeInterval() {
        return intParam("interval");
    }
}
