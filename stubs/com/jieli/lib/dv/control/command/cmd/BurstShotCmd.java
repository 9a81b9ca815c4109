// Stand-in for the JL control library's BurstShotCmd: burst shot switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class BurstShotCmd extends NotifyInfo {
    public BurstShotCmd() {
        super("BURST_SHOT", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
