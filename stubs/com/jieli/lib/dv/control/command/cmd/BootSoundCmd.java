// Stand-in for the JL control library's BootSoundCmd: power-on sound switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class BootSoundCmd extends NotifyInfo {
    public BootSoundCmd() {
        super("BOOT_SOUND", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
