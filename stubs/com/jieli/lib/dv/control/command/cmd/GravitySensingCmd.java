// Stand-in for the JL control library's GravitySensingCmd: collision (gravity) sensitivity, 0 off to 3 high.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class GravitySensingCmd extends NotifyInfo {
    public GravitySensingCmd() {
        super("GRAVITY_SENSING", "PUT");
    }

    public int getType() {
        return intParam("type");
    }

    public void setType(int value) {
        putParam("type", value);
    }
}
