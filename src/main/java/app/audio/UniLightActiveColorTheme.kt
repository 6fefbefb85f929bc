/*
 * Gson-mapped light color theme: its id, the active color mode, and the ids of the active preset
 * color, custom color and animation.
 */
package app.audio

import com.google.gson.annotations.SerializedName

/**
 * Nested under active_color_theme in UniLightConfigParams.
 */
data class UniLightActiveColorTheme (
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("active_color_mode")
    val activeColorMode: Int? = null,
    @SerializedName("active_preset_color_id")
    val activePresetColorId: Int? = null,
    @SerializedName("active_customize_color_id")
    val activeCustomizeColorId: Int? = null,
    @SerializedName("active_animation_id")
    val activeAnimationId: Int? = null,
)
