// Stand-in for the JL control library's ApInfoCmd: device access point's name.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class ApInfoCmd extends NotifyInfo {
    public ApInfoCmd() {
        super("AP_INFO", "PUT");
    }

    public String getSsid() {
        return getParams().get("ssid");
    }
}
