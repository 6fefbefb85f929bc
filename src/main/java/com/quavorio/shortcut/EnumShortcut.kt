package com.quavorio.shortcut

/**
 * The shortcuts a product card can show. configName is the id of the shortcut in the product
 * config and in the saved shortcuts setting.
 */
enum class EnumShortcut(val configName: String) {
    SMART_EQ("smart_eq"),
    PRESET_EQ("preset_eq"),
    EQUALIZER("equalizer"),
    MOMENT("moment"),
    VOCAL_REMOVAL("vocal_removal"),
    REMOTE_CONTROL("remote_control"),
    BROADCASTING("broadcasting"),
    BRAVONIX_ASSISTANT("bravonix_assistant"),
    WORKOUT_RHYTHM("workout_rhythm"),
    BRAVONIX("bravonix"),
    NIGHT_LISTENING("night_listening"),
    LIGHT_CONTROL("light_control"),
    MIC_EFFECT("mic_effect");

    companion object {
        /** Null for a null or unknown id. */
        fun fromConfigName(configName: String?): EnumShortcut? = entries.firstOrNull { it.configName == configName }

        fun fromId(id: String?): EnumShortcut? = fromConfigName(id)
    }
}
