// Stand-in for the JL control library's PhotoDateWatermarkCmd: photo date watermark switch.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class PhotoDateWatermarkCmd extends NotifyInfo {
    public PhotoDateWatermarkCmd() {
        super("PHOTO_DATE_WATERMARK", "PUT");
    }

    public boolean isOpen() {
        return isOn("status");
    }
}
