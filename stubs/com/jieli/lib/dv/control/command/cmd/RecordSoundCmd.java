// Stand-in for the JL control library's RecordSoundCmd: recording sound (mic) switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class RecordSoundCmd extends NotifyInfo {
    public RecordSoundCmd() {
        super("RECORD_SOUND", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
