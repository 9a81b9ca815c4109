/*
 * Generic over the connection payload, so each caller fixes the type of data it receives.
 */
package com.lanrelix.dvt.jieli.interfaces;

/**
 * Wi-Fi events from WifiHelper: connected (with the network's gateway, the device address) or an
 * error code (WifiHelper.ERROR_*).
 */
public interface OnWifiCallBack<T> {
    void onConnected(T data);

    void onError(int errCode);
}
