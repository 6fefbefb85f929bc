/*
 * Groups the optional brightness and tempo settings, and either one stays null when its JSON field
 * is absent.
 */
package app.protocol

import com.google.gson.annotations.SerializedName

data class GlobalConfig(
    @SerializedName("brightness") val brightness: Brightness? = null,
    @SerializedName("tempo") val tempo: Tempo? = null,
) {
    override fun toString(): String = "GlobalConf(brightness=$brightness, tempo=$tempo)"
}
