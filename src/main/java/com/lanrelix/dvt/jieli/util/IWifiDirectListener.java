/*
 * Callback contract for forwarding Wi-Fi Direct events; each method carries the platform P2P
 * state, peer list, connection info or device of that event.
 */
package com.lanrelix.dvt.jieli.util;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;

import java.util.List;

/**
 * Wi-Fi Direct events: P2P on/off, the peers found, the group formed and this device's changes.
 */
public interface IWifiDirectListener {
    void onCallP2pStateChanged(int state);

    void onCallP2pPeersChanged(List<WifiP2pDevice> peerList);

    void onCallP2pConnectionChanged(WifiP2pInfo info);

    void onCallP2pDeviceChanged(WifiP2pDevice device);
}
