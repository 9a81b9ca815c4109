// Stand-in listener: every reply and event of the stand-in device, on the main looper.
package com.jieli.lib.dv.control.connect.listener;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

public interface OnNotifyListener {
    void onNotify(NotifyInfo info);
}
