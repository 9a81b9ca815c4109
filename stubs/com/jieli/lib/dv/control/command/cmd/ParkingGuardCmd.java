// Stand-in for the JL control library's ParkingGuardCmd: parking monitor switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class ParkingGuardCmd extends NotifyInfo {
    public ParkingGuardCmd() {
        super("PARKING_GUARD", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
