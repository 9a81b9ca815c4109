// Stand-in for the JL control library's SelfTimerCmd: photo self-timer.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class SelfTimerCmd extends NotifyInfo {
    public SelfTimerCmd() {
        super("SELF_TIMER", "PUT");
    }

    public int getTiming() {
        return intParam("timing");
    }
}
