/*
 * Gson-parsed id with a raw JSON object value; neither field is readable outside.
 */
package app.audio

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class DeviceStatus(
    @SerializedName("id")
    private val id: Int? = null,

    @SerializedName("value")
    private val value: JsonObject? = null
)
