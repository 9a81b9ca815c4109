// Stand-in for the JL control library's TvModeCmd: TV output mode.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class TvModeCmd extends NotifyInfo {
    public TvModeCmd() {
        super("TV_MODE", "PUT");
    }

    public int getMode() {
        return intParam("mode");
    }
}
