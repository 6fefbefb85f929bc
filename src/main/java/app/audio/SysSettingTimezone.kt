/*
 * Maps the timezone name and the upper-case JSON key "DST" to strings.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class SysSettingTimezone (
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("DST")
    val dst: String? = null,
)
