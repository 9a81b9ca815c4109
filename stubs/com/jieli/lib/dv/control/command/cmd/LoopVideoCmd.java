// Stand-in for the JL control library's LoopVideoCmd: loop recording length in minutes, 0 off.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class LoopVideoCmd extends NotifyInfo {
    public LoopVideoCmd() {
        super("LOOP_VIDEO", "PUT");
    }

    public int getInterval() {
        return intParam("interval");
    }

    public void setInterval(int value) {
        putParam("interval", value);
    }
}
