// Stand-in for the JL control library's PhotoIsoCmd: photo ISO.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class PhotoIsoCmd extends NotifyInfo {
    public PhotoIsoCmd() {
        super("PHOTO_ISO", "PUT");
    }

    public int getSensibility() {
        return intParam("iso");
    }
}
