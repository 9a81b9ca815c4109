// Stand-in for the JL control library's ScreenProtectorCmd: screen saver countdown.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class ScreenProtectorCmd extends NotifyInfo {
    public ScreenProtectorCmd() {
        super("SCREEN_PROTECTOR", "PUT");
    }

    public int getCountdown() {
        return intParam("countdown");
    }
}
