// Stand-in for the JL control library's TfCardCapacityCmd: SD card space in MB.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class TfCardCapacityCmd extends NotifyInfo {
    public TfCardCapacityCmd() {
        super("TF_CARD_CAPACITY", "PUT");
    }

    public int getAvailable() {
        return intParam("left");
    }

    public int getCapacity() {
        return intParam("total");
    }
}
