// Stand-in for the JL control library's DateTimeCmd: device clock.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class DateTimeCmd extends NotifyInfo {
    public DateTimeCmd() {
        super("DATE_TIME", "PUT");
    }

    public String getTime() {
        return getParams().get("date");
    }

    public void setTime(String value) {
        putParam("date", value);
    }
}
