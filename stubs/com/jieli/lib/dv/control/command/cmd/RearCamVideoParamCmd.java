// Stand-in for the JL control library's RearCamVideoParamCmd: rear camera video parameters (format, fps, w, h, rate).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class RearCamVideoParamCmd extends NotifyInfo {
    public RearCamVideoParamCmd() {
        super("PULL_VIDEO_PARAM", "PUT");
    }
}
