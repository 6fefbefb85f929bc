package network

import com.galsaza.utils.device.IPUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * The speakers' addresses on the local network, by uuid, and the pings that failed since a
 * speaker last answered.
 */
object NetworkDeviceHelper {
    private val addresses = ConcurrentHashMap<String, String>()
    private val failedPings = ConcurrentHashMap<String, Int>()

    @JvmStatic
    fun registerDevice(ip: String?, uuid: String?) {
        if (ip.isNullOrEmpty() || uuid.isNullOrEmpty()) return
        addresses[uuid] = ip
    }

    /** The speaker answered or is gone: its failed pings are forgotten. */
    @JvmStatic
    fun resetState(uuid: String?) {
        if (uuid.isNullOrEmpty()) return
        failedPings.remove(uuid)
    }

    @JvmStatic
    fun ping(ip: String?): Boolean {
        if (ip.isNullOrEmpty()) return false
        return IPUtils.isReachable(ip)
    }

    /** Pings the address and counts a failure against the speaker registered under it. */
    @JvmStatic
    fun pingDevice(ip: String?): Boolean {
        val reachable = ping(ip)
        if (!reachable) {
            uuidOf(ip)?.let { uuid -> failedPings.merge(uuid, 1, Int::plus) }
        }
        return reachable
    }

    /** The address, with the speaker registered under it and its failed pings, for the log. */
    @JvmStatic
    fun describe(ip: String?): String {
        val uuid = uuidOf(ip) ?: return "$ip (no speaker)"
        return "$ip (speaker $uuid, failed pings ${failedPings[uuid] ?: 0})"
    }

    private fun uuidOf(ip: String?): String? =
        if (ip.isNullOrEmpty()) null else addresses.entries.firstOrNull { it.value == ip }?.key
}
