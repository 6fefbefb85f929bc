/*
 * Binds the "one_os_ver" and "prev_one_os_ver" strings from JSON; either stays null when its key
 * is absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class OsVersionParams(
    @SerializedName("one_os_ver") val oneOsVer: String? = null,
    @SerializedName("prev_one_os_ver") val prevOneOsVer: String? = null,
) {
    override fun toString(): String = "Params(oneOsVer=$oneOsVer, prevOneOsVer=$prevOneOsVer)"
}
