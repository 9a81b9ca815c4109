// Stand-in for the JL control library's AppAccessCmd: app access request; the reply grants or refuses access.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class AppAccessCmd extends NotifyInfo {
    public AppAccessCmd() {
        super("APP_ACCESS", "PUT");
    }
}
