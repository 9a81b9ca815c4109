// Stand-in for the JL control library's LanguageCmd: device language code.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class LanguageCmd extends NotifyInfo {
    public LanguageCmd() {
        super("LANGUAGE", "PUT");
    }

    public String getLanguageCode() {
        return getParams().get("lang");
    }

    public void setLanguageCode(String value) {
        putParam("lang", value);
    }
}
