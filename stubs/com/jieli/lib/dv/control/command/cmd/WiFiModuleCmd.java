// Stand-in for the JL control library's WiFiModuleCmd: Wi-Fi channels the module supports (1: 5G).
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class WiFiModuleCmd extends NotifyInfo {
    public WiFiModuleCmd() {
        super("WIFI_MODULE", "PUT");
    }

    public int getSupportChannel() {
        return intParam("channel");
    }
}
