/*
 * Gson target for a Wi-Fi setup result; the alternate names let a second key spelling fill the
 * result, uuid and ip fields.
 */
package com.quavorio.command.one.bean

import com.google.gson.annotations.SerializedName

data class WifiSetupEndResponse(
    @SerializedName(value = "wifisetup_result", alternate = ["code"])
    val result: String? = null,
    @SerializedName(value = "UUID", alternate = ["uuid"])
    val uuid: String? = null,
    @SerializedName(value = "IP", alternate = ["ip"])
    val ip: String? = null,
    @SerializedName(value = "wlan0_mac")
    val mac: String? = null,
) {

    /**
     * Null when result is null or not an integer, e.g. "0" gives 0 and "ok" gives null.
     */
    val resultCode: Int?
        get() = result?.toIntOrNull()

    /**
     * Bracketed values with nulls shown as null, e.g. result[0]uuid[null]ip[null]mac[null].
     */
    override fun toString(): String {
        return "result[$result]uuid[$uuid]ip[$ip]mac[$mac]"
    }

}
