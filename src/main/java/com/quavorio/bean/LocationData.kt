/*
 * Gson-mapped location with a country code and a Long local time; accounts count as supported
 * whenever a country code is present.
 */
package com.quavorio.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LocationData constructor(
    @SerializedName("country_code")
    val countryCode: String?,
    @SerializedName("local_time")
    val localTime: Long
) {

    fun isAccountSupport(): Boolean {
        return !this.countryCode.isNullOrEmpty()
    }
}
