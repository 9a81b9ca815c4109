// Stand-in for the JL control library's PhotoSharpnessCmd: photo sharpness.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class PhotoSharpnessCmd extends NotifyInfo {
    public PhotoSharpnessCmd() {
        super("PHOTO_SHARPNESS", "PUT");
    }

    public int getSharpness() {
        return intParam("sharpness");
    }
}
