// Stand-in for the JL control library's VideoFinishCmd: a recording finished; holds the new video as a JSON file entry.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class VideoFinishCmd extends NotifyInfo {
    public VideoFinishCmd() {
        super("VIDEO_FINISH", "PUT");
    }

    public boolean isRecording() {
        return isOn("status");
    }

    public String getVideoFile() {
        return getParams().get("file");
    }
}
