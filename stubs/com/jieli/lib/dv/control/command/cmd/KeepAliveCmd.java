// Stand-in for the JL control library's KeepAliveCmd: heartbeat; the device answers each one.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class KeepAliveCmd extends NotifyInfo {
    public KeepAliveCmd() {
        super("CTP_KEEP_ALIVE", "PUT");
    }
}
