/*
 * Holds device identity and version details parsed from JSON by Gson, with each property bound to
 * a snake_case key through @SerializedName. Every property is a nullable String defaulting to
 * null, so a key missing from the payload leaves that field null instead of failing. The custom
 * toString gives a readable multi-line dump for logging.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class DeviceInfo(
    @SerializedName("firmware")
    val firmware: String? = null,
    @SerializedName("release_date")
    val releaseDate: String? = null,
    @SerializedName("one_os_ver")
    val oneOsVer: String? = null,
    @SerializedName("hm_cast_ver")
    val hmCastVer: String? = null,
    @SerializedName("prev_one_os_ver")
    val prevOneOsVer: String? = null,
    @SerializedName("wlan0_mac")
    val wlan0Mac: String? = null,
    @SerializedName("pid")
    val pid: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("soft_ap_auth")
    val softApAuth: String? = null,
    @SerializedName("mac")
    val mac: String? = null,
    @SerializedName("mac_crc")
    val macCrc: String? = null,
    @SerializedName("country_code")
    val countryCode: String? = null,
    @SerializedName("serial_number")
    val serialNumber: String? = null,
) {
    /**
     * Replaces the data-class toString with one name[value] line per field, in declaration order
     * and ending with a trailing newline; a null field prints as name[null].
     */
    override fun toString(): String {
        return StringBuilder()
            .append("firmware[$firmware]").append("\n")
            .append("releaseDate[$releaseDate]").append("\n")
            .append("oneOsVer[$oneOsVer]").append("\n")
            .append("hmCastVer[$hmCastVer]").append("\n")
            .append("prevOneOsVer[$prevOneOsVer]").append("\n")
            .append("wlan0Mac[$wlan0Mac]").append("\n")
            .append("pid[$pid]").append("\n")
            .append("name[$name]").append("\n")
            .append("softApAuth[$softApAuth]").append("\n")
            .append("mac[$mac]").append("\n")
            .append("macCrc[$macCrc]").append("\n")
            .append("countryCode[$countryCode]").append("\n")
            .append("serialNumber[$serialNumber]").append("\n")
            .toString()
    }
}
