// Stand-in for the JL control library's TimelapseVideoCmd: time-lapse recording rate, 0 off.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class TimelapseVideoCmd extends NotifyInfo {
    public TimelapseVideoCmd() {
        super("TIMELAPSE_VIDEO", "PUT");
    }

    public int getInterval() {
        return intParam("interval");
    }

    public void setInterval(int value) {
        putParam("interval", value);
    }
}
