// Stand-in for the JL control library's VoiceIntercomCmd: voice intercom switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class VoiceIntercomCmd extends NotifyInfo {
    public VoiceIntercomCmd() {
        super("VOICE_INTERCOM", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
