/*
 * Clears the whole cache of the given RefreshableDns whenever a network with internet capability
 * becomes available, so lookups after a network switch resolve afresh. One callback object is
 * shared by register and unregister, so each unregister must follow a register on the same
 * instance. Losing a network only logs.
 */
package com.lanrelix.dvt.yz.util.dns

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.jieli.lib.dv.control.utils.Dlog

class NetworkStateMonitor(private val context: Context, private val dns: RefreshableDns) {

    /**
     * Resolved on first use, which is the first call to register or unregister.
     */
    private val connectivityManager: ConnectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // 新网络可用，清除 DNS 缓存
            dns.clearCache()
            Dlog.w("网络切换时清除所有 DNS 缓存", "${network}")
        }

        override fun onLost(network: Network) {
            Dlog.w("网络断开时也可选择清除缓存 DNS 缓存", "${network}")
        }
    }

    fun register() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // The request filters callbacks to networks that offer NET_CAPABILITY_INTERNET.
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    fun unregister() {
        // Android rejects unregistering a callback that is not currently registered.
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
