// Stand-in for the JL control library's DeviceUuidCmd: device's uuid.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class DeviceUuidCmd extends NotifyInfo {
    public DeviceUuidCmd() {
        super("DEVICE_UUID", "PUT");
    }

    public String getDeviceUuid() {
        return getParams().get("uuid");
    }
}
