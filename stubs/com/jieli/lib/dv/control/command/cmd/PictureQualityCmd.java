// Stand-in for the JL control library's PictureQualityCmd: picture quality.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class PictureQualityCmd extends NotifyInfo {
    public PictureQualityCmd() {
        super("PICTURE_QUALITY", "PUT");
    }

    public int getQuality() {
        return intParam("quality");
    }
}
