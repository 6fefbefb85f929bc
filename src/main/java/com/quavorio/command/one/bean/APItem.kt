/*
 * Describes one scanned access point as parsed by Gson, which also accepts the "encry" and
 * "signal_level" keys.
 */
package com.quavorio.command.one.bean

import ble.bytes.HexUtils

import com.google.gson.annotations.SerializedName

data class APItem(
    @SerializedName("auth")
    val auth: String? = null,
    @SerializedName("bssid")
    val bssid: String? = null,
    @SerializedName("channel")
    val channel: Int? = null,
    @SerializedName(value = "encryption", alternate = ["encry"])
    val encryption: String? = null,
    @SerializedName("extch")
    val extch: Int? = null,
    @SerializedName("rssi")
    val rssi: Int? = null,
    @SerializedName("ssid")
    val ssid: String? = null,
    @SerializedName(value = "signal", alternate = ["signal_level"])
    val signal: Int? = null
) {
    /**
     * Maps each character to uppercase and then lowercase, so the hash ignores case the same way
     * equals does; a null SSID falls back to the identity hash.
     */
    override fun hashCode(): Int {
        return if (ssid != null) {
            ssid.map { it.uppercaseChar().lowercaseChar() }.hashCode()
        } else {
            super.hashCode()
        }
    }

    /**
     * Compares SSIDs only, ignoring case. Returns false whenever either SSID is null or blank, and
     * never looks at the other fields.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is APItem) {
            false
        } else {
            val ssid1 = ssid
            val ssid2 = other.ssid
            !ssid1.isNullOrBlank() && !ssid2.isNullOrBlank() && ssid1.equals(ssid2, ignoreCase = true)
        }
    }

    /**
     * Checks every field, with a case-sensitive SSID, to tell apart items that equals treats as
     * the same network.
     */
    fun sameContents(other: APItem): Boolean {
        return auth == other.auth &&
            bssid == other.bssid &&
            channel == other.channel &&
            encryption == other.encryption &&
            extch == other.extch &&
            rssi == other.rssi &&
            ssid == other.ssid &&
            signal == other.signal
    }

    override fun toString(): String {
        return "auth[$auth] bssid[$bssid] channel[$channel] encryption[$encryption] extch[$extch] rssi[$rssi] ssid[$ssid] signal[$signal]"
    }

    /**
     * Display name from HexUtils.decodeSsid, or an empty string when the SSID is null.
     */
    val ssidName: String
        get() = ssid?.let { HexUtils.decodeSsid(it) } ?: ""
}
