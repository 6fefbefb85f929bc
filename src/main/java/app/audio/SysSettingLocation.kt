/*
 * Latitude and longitude kept as the strings that arrive in JSON, not parsed to numbers.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class SysSettingLocation (
    @SerializedName("latitude")
    val latitude: String? = null,
    @SerializedName("longitude")
    val longitude: String? = null,
)
