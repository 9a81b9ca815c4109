/*
 * Checks reachability with a plain TCP connect to the backend host, closing the socket at once.
 * Any exception, such as a bad URL, a failed lookup or the 3 s timeout, counts as offline.
 */
package com.lanrelix.dvt.util

import android.content.Context
import com.lanrelix.dvt.api.NetClient
import com.lanrelix.dvt.api.RequestUrls
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/**
 * 网络是否可用：能在限定时间内连上应用后台(经 NetClient.mapUrl 的地址)就算可用。
 * 会阻塞，需在 IO 线程调用。
 */
object NetworkUtil {
    private const val TIMEOUT_MS = 3000

    fun isInternetAvailable(context: Context): Boolean {
        return try {
            val uri = URI(NetClient.mapUrl(RequestUrls.DVT_BASE_HOST))
            // Without an explicit port, https uses 443 and every other scheme uses 80.
            val port = if (uri.port != -1) uri.port else if (uri.scheme == "https") 443 else 80
            Socket().use { it.connect(InetSocketAddress(uri.host, port), TIMEOUT_MS) }
            true
        } catch (e: Exception) {
            false
        }
    }
}
