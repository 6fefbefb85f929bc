/*
 * Gson-mapped light configuration combining an enabled flag, the active color theme, global
 * brightness and tempo, and a pattern list.
 */
package app.audio

import com.google.gson.annotations.SerializedName

/**
 * The pattern list is untyped, so Gson fills it with generic maps, lists, strings, doubles or
 * booleans.
 */
data class UniLightConfigParams (
    @SerializedName("enabled")
    val enabled: Boolean? = null,
    @SerializedName("active_color_theme")
    val activeColorTheme: UniLightActiveColorTheme? = null,
    @SerializedName("active_light_pattern")
    val activeLightPattern: List<Any?>? = null,
    @SerializedName("global_conf")
    val globalConf: UniLightGlobalConf? = null,
)
