// Stand-in for the JL control library's file-list reply of one camera: getType() is the number of
// files and getListPath() the path of the JSON list on the device's HTTP server (port 8080).
package com.jieli.lib.dv.control.command.base;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public abstract class CameraFilesCmd extends NotifyInfo {
    protected CameraFilesCmd(String topic) {
        super(topic, "PUT");
    }

    public int getType() {
        return intParam("type");
    }

    public String getListPath() {
        return getParams().get("path");
    }
}
