// Stand-in for the JL control library's VideoControlCmd: device recording on/off.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class VideoControlCmd extends NotifyInfo {
    public VideoControlCmd() {
        super("VIDEO_CTRL", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
