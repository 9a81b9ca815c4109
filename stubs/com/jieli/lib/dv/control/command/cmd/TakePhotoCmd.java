// Stand-in for the JL control library's TakePhotoCmd: take a photo; the reply holds the new photo as a JSON file entry.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class TakePhotoCmd extends NotifyInfo {
    public TakePhotoCmd() {
        super("APP_TAKE_PHOTO", "PUT");
    }

    public String getPhotoInfo() {
        return getParams().get("file");
    }
}
