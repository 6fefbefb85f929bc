/*
 * Tests whether a whole string is four dot-separated digit runs, such as 192.168.0.1.
 */
package app.locale

object IpMatcher {
    @get:JvmName("ipRegexLazy")
    private val ipRegex by lazy { "(\\d+\\.){3}\\d+".toRegex() }

    fun getIpRegex(): Regex = ipRegex

    @JvmStatic
    fun isIpAddress(ip: String): Boolean = ip.matches(getIpRegex())
}
