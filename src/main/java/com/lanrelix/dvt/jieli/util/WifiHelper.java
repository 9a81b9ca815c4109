/*
 * A single app-wide instance registers one broadcast receiver for network-state, Wi-Fi-state and
 * supplicant-state changes. It fans each event out to the registered OnWifiCallBack listeners, as
 * onConnected with the gateway or as onError with one of three private codes. The isConnected flag
 * links the events, so a disconnect is reported only after a connect has been seen. The receiver
 * is registered in the constructor and stays registered for the life of the instance. Callers can
 * also query the Wi-Fi state, the gateway and the SSID directly.
 */
package com.lanrelix.dvt.jieli.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanrelix.dvt.jieli.interfaces.OnWifiCallBack;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the phone's Wi-Fi: a connected network is reported with its gateway (the camera's
 * address when the phone is on the camera's access point), a wrong password or Wi-Fi turned off
 * as an error code.
 */
public class WifiHelper {
    private static final int ERROR_NETWORK_LOST = 61169;
    private static final int ERROR_WIFI_PWD_NOT_MATCH = 61171;
    private static final int ERROR_WIFI_IS_CLOSE = 61172;

    private static WifiHelper instance;
    private final WifiManager mWifiManager;
    /**
     * Copy-on-write, so the receiver can loop over the listeners while another thread adds or
     * removes one without a ConcurrentModificationException.
     */
    private final List<OnWifiCallBack<String>> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set on a connect and cleared on a disconnect or when Wi-Fi is turned off. It keeps
     * DISCONNECTED broadcasts that arrive with no connect before them, and repeated DISCONNECTED
     * broadcasts, from raising ERROR_NETWORK_LOST.
     */
    private boolean isConnected;

    public static synchronized WifiHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the receiver is not tied to the screen that
            // asked first; later calls ignore their context.
            instance = new WifiHelper(context.getApplicationContext());
        }
        return instance;
    }

    private WifiHelper(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        ContextCompat.registerReceiver(context, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info == null) return;
                // Every connected broadcast is forwarded, repeats included, so a listener can get
                // onConnected more than once for one network. The gateway is null when DHCP has no
                // gateway yet.
                if (info.isConnected()) {
                    isConnected = true;
                    String gateway = getGateWay(context);
                    for (OnWifiCallBack<String> callback : mCallbacks) callback.onConnected(gateway);
                } else if (isConnected && info.getState() == NetworkInfo.State.DISCONNECTED) {
                    isConnected = false;
                    for (OnWifiCallBack<String> callback : mCallbacks) callback.onError(ERROR_NETWORK_LOST);
                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                // Only WIFI_STATE_DISABLED is reported. Clearing isConnected here stops a
                // following DISCONNECTED broadcast from also reporting a lost network.
                if (state == WifiManager.WIFI_STATE_DISABLED) {
                    isConnected = false;
                    for (OnWifiCallBack<String> callback : mCallbacks) callback.onError(ERROR_WIFI_IS_CLOSE);
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
                if (error == WifiManager.ERROR_AUTHENTICATING) {
                    for (OnWifiCallBack<String> callback : mCallbacks) callback.onError(ERROR_WIFI_PWD_NOT_MATCH);
                }
            }
        }
    };

    public void registerOnWifiCallback(OnWifiCallBack<String> callback) {
        // Null listeners and ones already registered are ignored, so a screen that registers again
        // on every resume is still called once per event.
        if (callback != null && !mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    public void unregisterOnWifiCallback(OnWifiCallBack<String> callback) {
        mCallbacks.remove(callback);
    }

    public boolean isWifiOpen() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    /**
     * The gateway of the connected Wi-Fi network as a dotted address, or null when there is none.
     */
    public String getGateWay(Context context) {
        DhcpInfo dhcpInfo = mWifiManager == null ? null : mWifiManager.getDhcpInfo();
        // A gateway of 0 means no DHCP gateway, so null is returned rather than 0.0.0.0.
        if (dhcpInfo == null || dhcpInfo.gateway == 0) return null;
        int ip = dhcpInfo.gateway;
        // DhcpInfo keeps the first octet in the low byte, so the bytes are read from low to high:
        // 0x0101A8C0 gives 192.168.1.1. Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    /**
     * The SSID of the connected network without its quotes, or null when not connected.
     */
    public String getCurrentConnectedSsid() {
        WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
        if (info == null || info.getSupplicantState() != SupplicantState.COMPLETED) return null;
        String ssid = info.getSSID();
        // A quoted SSID loses its quotes, so "CAM" in quotes becomes CAM; unquoted values pass
        // through unchanged. The length check matters because a lone quote character would
        // otherwise make substring(1, 0) throw.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Forgets the saved network of this SSID, so the phone does not join the camera again by itself.
     */
    public void removeSavedNetWork(String ssid) {
        if (mWifiManager == null || TextUtils.isEmpty(ssid)) return;
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs == null) return;
        for (WifiConfiguration config : configs) {
            // A saved config may hold the SSID quoted or bare, so both forms are compared, and
            // every match is removed, not just the first.
            if (("\"" + ssid + "\"").equals(config.SSID) || ssid.equals(config.SSID)) {
                mWifiManager.removeNetwork(config.networkId);
            }
        }
        mWifiManager.saveConfiguration();
    }
}
