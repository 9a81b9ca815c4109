/*
 * Opens one Wi-Fi P2P channel per helper on the main looper and uses it to connect to a peer with
 * push-button WPS. After release closes the channel, connect attempts fail with P2P_UNSUPPORTED.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.Context;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

/**
 * Connects to a Wi-Fi Direct peer (a device that offers P2P instead of an access point).
 */
public class WifiP2pHelper {
    private final WifiP2pManager mManager;
    private WifiP2pManager.Channel mChannel;

    public WifiP2pHelper(Context context) {
        mManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // Without a P2P service the channel is null, and connectP2pDevice then reports failure
        // instead of calling the manager.
        mChannel = mManager == null ? null : mManager.initialize(context, context.getMainLooper(), null);
    }

    public void connectP2pDevice(WifiP2pDevice device, WifiP2pManager.ActionListener listener) {
        if (mChannel == null) {
            if (listener != null) listener.onFailure(WifiP2pManager.P2P_UNSUPPORTED);
            return;
        }
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = device.deviceAddress;
        // Push-button setup needs no PIN on either side.
        config.wps.setup = WpsInfo.PBC;
        mManager.connect(mChannel, config, listener);
    }

    public void release() {
        if (mChannel != null) {
            mChannel.close();
            mChannel = null;
        }
    }
}
