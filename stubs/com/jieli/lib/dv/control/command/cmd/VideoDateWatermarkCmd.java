// Stand-in for the JL control library's VideoDateWatermarkCmd: video date watermark switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class VideoDateWatermarkCmd extends NotifyInfo {
    public VideoDateWatermarkCmd() {
        super("VIDEO_DATE_WATERMARK", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }

    public void setOpen(boolean value) {
        putParam("status", value ? 1 : 0);
    }
}
