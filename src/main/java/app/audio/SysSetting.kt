/*
 * Gson-mapped system settings nesting timezone and location objects beside a plain language
 * string, each null when missing.
 */
package app.audio

import com.google.gson.annotations.SerializedName

data class SysSetting (
    @SerializedName("timezone")
    val timezone: SysSettingTimezone? = null,
    @SerializedName("location")
    val location: SysSettingLocation? = null,
    @SerializedName("language")
    val language: String? = null,
)
