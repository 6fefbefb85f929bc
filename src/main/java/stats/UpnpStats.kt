/*
 * Keeps per-IP counts of UPnP events and of successful results in the "record success rate"
 * preferences, keyed by the IP followed by a suffix. It reports their ratio as a percentage
 * string. recordEvent stamps the time that recordResult logs as elapsed on success, so the pair is
 * meant to be called in that order. Every method is synchronized on the object.
 */
package stats

import android.content.Context
import com.galsaza.app.ZentaliaApplication
import logging.AppLogger

object UpnpStats {
    /** The object itself, under the name that the Java callers use. */
    @JvmField
    val instance: UpnpStats = this
    private val prefsName = "record success rate"
    private val prefs = ZentaliaApplication.instance.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    private val countKeySuffix = "UPNP Event Count"
    private val successKeySuffix = "UPNP Event Success Count"
    /**
     * Shared by all IPs and held only in memory, so before any recordEvent the logged interval
     * counts from 0.
     */
    private var lastEventTime: Long = 0

    @Synchronized
    private fun getEventCount(ip: String): Int = prefs.getInt(ip + countKeySuffix, 0)

    @Synchronized
    private fun logCallback(ip: String) {
        AppLogger.d("UPnP", "${ip} Upnp:ActionCallback, ${(System.currentTimeMillis() - lastEventTime) / 1000F}s" +
                ", suc ${getSuccessCount(ip)}(${(getSuccessRate(ip))})${getEventCount(ip)}")
    }

    @Synchronized
    fun getSuccessCount(ip: String): Int = prefs.getInt(ip + successKeySuffix, 0)

    @Synchronized
    fun getSuccessRate(ip: String): String {
        if (getEventCount(ip) == 0) {
            return "0%"
        }
        // Example: 3 successes over 4 events gives 75.00%. The cap keeps the result at 100 when
        // successes outnumber events.
        var rate = getSuccessCount(ip) * 100f / getEventCount(ip)
        if (rate > 100) {
            rate = 100f
        }
        val formattedRate = String.format("%.2f", rate)
        return "$formattedRate%"
    }

    @Synchronized
    fun recordEvent(ip: String) {
        val editor = prefs.edit()
        val count = getEventCount(ip) + 1
        editor.putInt(ip + countKeySuffix, count)
        editor.commit()
        lastEventTime = System.currentTimeMillis()
    }

    @Synchronized
    fun recordResult(suc: Boolean, ip: String) {
        val editor = prefs.edit()
        if (suc) {
            val successCount = getSuccessCount(ip) + 1
            editor.putInt(ip + successKeySuffix, successCount)
        }
        editor.commit()
        if (suc) {
            logCallback(ip)
        }
    }
}
