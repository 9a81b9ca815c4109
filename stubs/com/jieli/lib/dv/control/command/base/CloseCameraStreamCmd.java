// Stand-in for the JL control library's close-stream command of one camera; the reply tells
// whether the device closed it.
package com.jieli.lib.dv.control.command.base;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public abstract class CloseCameraStreamCmd extends NotifyInfo {
    protected CloseCameraStreamCmd(String topic) {
        super(topic, "PUT");
    }

    public boolean isClosed() {
        return isOn("status");
    }
}
