// Stand-in for the JL control library's AntiTremorCmd: anti-shake switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class AntiTremorCmd extends NotifyInfo {
    public AntiTremorCmd() {
        super("ANTI_TREMOR", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }

    public void setOpen(boolean value) {
        putParam("status", value ? 1 : 0);
    }
}
