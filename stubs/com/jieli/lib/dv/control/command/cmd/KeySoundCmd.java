// Stand-in for the JL control library's KeySoundCmd: key sound switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class KeySoundCmd extends NotifyInfo {
    public KeySoundCmd() {
        super("KEY_SOUND", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }

    public void setOpen(boolean value) {
        putParam("status", value ? 1 : 0);
    }
}
