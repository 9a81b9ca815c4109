// Stand-in for the JL control library's WiFiRunningCmd: Wi-Fi channel in use.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class WiFiRunningCmd extends NotifyInfo {
    public WiFiRunningCmd() {
        super("WIFI_RUNNING", "PUT");
    }

    public int getCurrentChannel() {
        return intParam("channel");
    }
}
