// Stand-in for the JL control library's free-topic command (e.g. VIDEO_SIZE / GET); the stand-in
// device answers known topics (VIDEO_SIZE, PRODUCT_INFO) and echoes the others.
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public class CustomCmd extends NotifyInfo {
    public CustomCmd() {
    }

    public CustomCmd(String topic, String operation) {
        super(topic, operation);
    }
}
