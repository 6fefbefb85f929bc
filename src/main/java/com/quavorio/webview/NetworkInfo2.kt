/*
 * Holds network details parsed by Gson: a view style code, the SSID under the "essid" key, and the
 * received signal strength as "rssi".
 */
package com.quavorio.webview

import com.google.gson.annotations.SerializedName

data class NetworkInfo2(
    @SerializedName("viewStyle") val viewStyle: Int? = null,
    /**
     * SSID
     */
    @SerializedName("essid") val essid: String? = null,
    @SerializedName("rssi") val rssi: Int? = null
) {
    override fun toString(): String =
        "NetworkInfo(viewStyle=$viewStyle, essid=$essid, rssi=$rssi)"
}
