// Stand-in for the JL control library's MotionDetectionCmd: motion detection switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class MotionDetectionCmd extends NotifyInfo {
    public MotionDetectionCmd() {
        super("MOTION_DETECTION", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
