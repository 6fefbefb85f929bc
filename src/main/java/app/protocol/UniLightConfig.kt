/*
 * Gson-mapped light configuration whose four fields are all private and nullable; with no toString
 * override, the generated data class toString lists them all.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class UniLightConfig(
    @SerializedName("enabled") private val enabled: Boolean? = null,
    @SerializedName("active_color_theme_id") private val activeColorThemeId: Int? = null,
    @SerializedName("color_themes") private val colorThemes: List<JsonObject>? = null,
    @SerializedName("global_conf") private val globalConf: GlobalConfig? = null
)
