/*
 * Gson model of network details where every field, even rssi and channel, is read as a nullable
 * string and stays null when its JSON key is missing.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class NetworkInfo2(
    @SerializedName("mac") val mac: String? = null,
    @SerializedName("channel") val channel: String? = null,
    @SerializedName("ethernet") val ethernet: String? = null,
    @SerializedName("ip") val ip: String? = null,
    @SerializedName("internet_state") val internetState: String? = null,
    @SerializedName("rssi") val rssi: String? = null,
    @SerializedName("ssid") val ssid: String? = null,
    @SerializedName("security") val security: String? = null,
    @SerializedName("wifi") val wifi: String? = null,
)
