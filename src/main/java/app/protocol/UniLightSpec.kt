/*
 * Describes a device's light capabilities and defaults, mapped from snake_case JSON keys, with
 * every field nullable.
 */
package app.protocol

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Color themes and light patterns stay raw JsonObjects, and the default pattern id is a list while
 * the default theme id is a single Int.
 */
data class UniLightSpec(
    @SerializedName("version")
    val version: String? = null,
    @SerializedName("configurable")
    val configurable: Boolean? = null,
    @SerializedName("supported_color_themes")
    val supportedColorThemes: List<JsonObject>? = null,
    @SerializedName("supported_light_patterns")
    val supportedLightPatterns: List<JsonObject>? = null,
    @SerializedName("default_color_theme_id")
    val defaultColorThemeId: Int? = null,
    @SerializedName("default_light_pattern_id")
    val defaultLightPatternId: List<Int>? = null,
    @SerializedName("global_conf")
    val globalConf: GlobalConfig? = null
)
