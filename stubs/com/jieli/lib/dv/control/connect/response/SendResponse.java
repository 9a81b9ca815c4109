// Stand-in for the JL control library's send result callback: code 1 when the command reached the
// stand-in device, 0 when no device is connected. Called on the main looper.
package com.jieli.lib.dv.control.connect.response;

public interface SendResponse {
    void onResponse(Integer code);
}
