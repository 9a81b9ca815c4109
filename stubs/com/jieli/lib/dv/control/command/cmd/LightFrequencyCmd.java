// Stand-in for the JL control library's LightFrequencyCmd: light source frequency in Hz.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class LightFrequencyCmd extends NotifyInfo {
    public LightFrequencyCmd() {
        super("LIGHT_FREQUENCY", "PUT");
    }

    public int getFrequency() {
        return intParam("frequency");
    }

    public void setFrequency(int value) {
        putParam("frequency", value);
    }
}
