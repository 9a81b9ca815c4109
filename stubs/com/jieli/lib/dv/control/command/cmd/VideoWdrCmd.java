// Stand-in for the JL control library's VideoWdrCmd: WDR switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class VideoWdrCmd extends NotifyInfo {
    public VideoWdrCmd() {
        super("VIDEO_WDR", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
