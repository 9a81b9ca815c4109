// Stand-in for the JL control library's BatteryStateCmd: battery state.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class BatteryStateCmd extends NotifyInfo {
    public BatteryStateCmd() {
        super("BATTERY_STATE", "PUT");
    }

    public int getState() {
        return intParam("state");
    }
}
