// Stand-in for the JL control library's SystemDefaultCmd: factory reset result.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class SystemDefaultCmd extends NotifyInfo {
    public SystemDefaultCmd() {
        super("SYSTEM_DEFAULT", "PUT");
    }

    public boolean isFactoryDefault() {
        return isOn("status");
    }
}
