/*
 * Implements OkHttp's Dns with a per-host cache that lasts 3 seconds. A hit needs both the address
 * list and its timestamp present, and an age under cacheDurationMs. For example, an entry stored
 * at time t is returned at t + 2999 ms, but at t + 3000 ms the host is resolved again. If system
 * resolution comes back null or empty, a fixed fallback address is cached and returned instead.
 */
package com.lanrelix.dvt.yz.util.dns

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Dns

class RefreshableDns : Dns {

    // 缓存的 IP 和上次更新时间
    private val cache = ConcurrentHashMap<String, List<InetAddress>>()
    private val timestamp = ConcurrentHashMap<String, Long>()

    // 缓存有效期（毫秒）
    private val cacheDurationMs = 3 * 1000L // 3 秒

    fun clearCache() {
        cache.clear()
        timestamp.clear()
    }

    fun clearCache(hostname: String) {
        cache.remove(hostname)
        timestamp.remove(hostname)
    }

    override fun lookup(hostname: String): List<InetAddress> {
        val now = System.currentTimeMillis()

        val cached = cache[hostname]
        val cachedAt = timestamp[hostname]
        // The age is measured with the wall clock.
        if (cached != null && cachedAt != null && now - cachedAt < cacheDurationMs) {
            return cached
        }

        // 缓存过期或不存在，重新解析域名；解析为空时使用固定的备用 IP
        val resolved =if (Dns.SYSTEM.lookup(hostname).isNullOrEmpty()) listOf(InetAddress.getByName("203.0.113.10"),)else Dns.SYSTEM.lookup(hostname)

        // Whatever resolution produced, including the fallback, is cached with the time the lookup
        // started. The system resolver is called once for the emptiness test and again for the
        // result.
        cache[hostname] = resolved
        timestamp[hostname] = now

        return resolved
    }
}
