/*
 * Resolves hostnames for OkHttp, keeping each successful answer in a concurrent map for five
 * minutes and calling the system resolver otherwise. lookup checks the map, then
 * resolveWithRetries makes up to three blocking attempts with doubling pauses, and the result is
 * stored with the current time. On a final UnknownHostException the host's entry is removed before
 * the exception propagates, so the next call starts fresh. The network check only decides whether
 * a warning is logged and never stops a lookup.
 */
package com.quavorio.http

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.quavorio.log.DebugLog2
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

/**
 * Custom DNS resolver with caching and retry mechanism.
 */
class CachingDnsResolver(private val context: Context) : Dns {

    companion object {
        private const val TAG = "DnsPreferenceProvider"
        private const val INITIAL_RETRY_DELAY_MS = 100L
        private const val CACHE_TTL_MS = 5 * 60 * 1000L // 5 minutes
    }

    data class CachedDnsResult(
        val addresses: List<InetAddress>,
        val timestamp: Long,
        val failureCount: Int
    )

    /**
     * Keyed by the exact hostname string; a concurrent map lets lookups on several threads share
     * it without extra locking.
     */
    private val cache = ConcurrentHashMap<String, CachedDnsResult>()
    private val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            val cached = cache[hostname]
            // An entry is served only while it is no older than the TTL and holds addresses; a
            // stale or empty entry falls through to a fresh resolution.
            if (cached != null && !isExpired(cached) && cached.addresses.isNotEmpty()) {
                DebugLog2.d(TAG) { "DNS cache HIT: $hostname -> ${cached.addresses.size} addresses" }
                return cached.addresses
            }

            DebugLog2.d(TAG) { "DNS cache MISS: $hostname, attempting lookup..." }

            if (!isNetworkAvailable()) {
                DebugLog2.w(TAG) { "Network may be unavailable, still attempting DNS lookup: $hostname" }
            }

            // Blocks the calling thread: besides resolver time, the three attempts are separated
            // by pauses of 100 and 200 ms.
            val addresses = resolveWithRetries(hostname, 3)
            // Only successful results are stored, and the timestamp starts the five-minute TTL.
            cache[hostname] = CachedDnsResult(addresses, System.currentTimeMillis(), 0)
            DebugLog2.d(TAG) { "DNS lookup SUCCESS: $hostname -> ${addresses.size} addresses" }
            addresses
        } catch (e: UnknownHostException) {
            DebugLog2.e(TAG) { "DNS lookup FAILED: $hostname - ${e.message}" }

            // Record the failure on the existing entry, or start a new empty one
            cache[hostname] = cache[hostname]?.let { it.copy(failureCount = it.failureCount + 1) }
                ?: CachedDnsResult(emptyList(), 0L, 1)

            // Drop the entry so the next lookup retries
            invalidate(hostname)

            throw e
        }
    }

    private fun isNetworkAvailable(): Boolean {
        return try {
            // A missing connectivity service or no active network both report unavailable.
            val activeNetwork = connectivityManager?.activeNetwork ?: return false
            val capabilities = connectivityManager?.getNetworkCapabilities(activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } catch (e: Exception) {
            DebugLog2.w(TAG) { "Error checking network availability: ${e.message}" }
            true // Assume available if can't check
        }
    }

    private fun isExpired(cached: CachedDnsResult): Boolean {
        val age = System.currentTimeMillis() - cached.timestamp
        // Example: an entry stored at time 0 is still served at 300000 ms, because only an age
        // above the TTL expires it, and is dropped at 300001 ms.
        return age > CACHE_TTL_MS || cached.addresses.isEmpty()
    }

    private fun resolveWithRetries(hostname: String, maxRetries: Int): List<InetAddress> {
        var lastException: UnknownHostException? = null
        var delayMs = INITIAL_RETRY_DELAY_MS

        for (attempt in 0 until maxRetries) {
            try {
                DebugLog2.d(TAG) { "DNS resolution attempt ${attempt + 1}/$maxRetries for $hostname" }
                val addresses = InetAddress.getAllByName(hostname).toList()

                if (addresses.isNotEmpty()) {
                    DebugLog2.d(TAG) { "DNS resolution succeeded on attempt ${attempt + 1}" }
                    return addresses
                }

                lastException = UnknownHostException("No addresses resolved for $hostname")
            } catch (e: UnknownHostException) {
                lastException = e

                // No pause follows the last attempt, so three attempts sleep at most twice.
                if (attempt < maxRetries - 1) {
                    DebugLog2.w(TAG) { "DNS attempt ${attempt + 1} failed, retrying in ${delayMs}ms: ${e.message}" }
                    try {
                        Thread.sleep(delayMs)
                        delayMs *= 2
                    } catch (e: InterruptedException) {
                        // The interrupt flag is restored and the delay is not doubled, so the next
                        // attempt starts without waiting.
                        Thread.currentThread().interrupt()
                    }
                }
            }
        }

        // The fallback message is reached only when maxRetries is zero or less and the loop never
        // runs.
        throw lastException ?: UnknownHostException("Unable to resolve host: $hostname")
    }

    fun clearCache() {
        cache.clear()
        DebugLog2.d(TAG) { "All DNS cache cleared" }
    }

    fun invalidate(hostname: String) {
        cache.remove(hostname)
        DebugLog2.d(TAG) { "DNS cache invalidated: $hostname" }
    }
}
