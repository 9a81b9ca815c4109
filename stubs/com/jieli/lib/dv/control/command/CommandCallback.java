// Stand-in for the JL control library's command callback: the send result plus the stand-in
// device's reply to that command.
package com.jieli.lib.dv.control.command;

import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public interface CommandCallback extends SendResponse {
    void onDeviceRespond(NotifyInfo info);
}
