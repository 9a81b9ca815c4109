// Stand-in for the JL control library's GPS listener of a playback stream.
package com.jieli.lib.dv.control.gps;

import com.jieli.lib.dv.control.model.GpsInfo;

public interface OnGpsListener {
    void onGps(GpsInfo gpsInfo);
}
