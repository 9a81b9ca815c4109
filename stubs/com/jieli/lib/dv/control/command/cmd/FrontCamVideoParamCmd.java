// Stand-in for the JL control library's FrontCamVideoParamCmd: front camera video parameters (format, fps, w, h, rate).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class FrontCamVideoParamCmd extends NotifyInfo {
    public FrontCamVideoParamCmd() {
        super("VIDEO_PARAM", "PUT");
    }
}
