// Stand-in for the JL control library's DualVideoCmd: dual recording switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class DualVideoCmd extends NotifyInfo {
    public DualVideoCmd() {
        super("DUAL_VIDEO", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
