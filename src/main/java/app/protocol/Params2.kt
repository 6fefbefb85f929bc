/*
 * Wraps the system settings object found under the JSON key sys_setting.
 */
package app.protocol

import app.audio.SysSetting
import com.google.gson.annotations.SerializedName

/**
 * Holds nothing else, so other keys under params are dropped by Gson.
 */
data class Params2(
    @SerializedName("sys_setting")
    val sysSetting: SysSetting? = null
)
