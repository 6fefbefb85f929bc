/*
 * Binds a "config" JSON object to UniLightConfig; a missing key leaves config null.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class ConfigParams(
    @SerializedName("config") val config: UniLightConfig? = null,
) {
    override fun toString(): String = "Params(config=$config)"
}
