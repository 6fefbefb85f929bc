/*
 * Holds the feedback tone on/off setting and converts it between the enum, its lowercase wire
 * string and a Boolean.
 */
package com.quavorio.command.one.bean

enum class EnumFeedbackToneConfig(
    val value: String,
) {
    OFF("off"),
    ON("on"),
    ;

    fun isOn() = ON == this

    companion object {
        fun fromBoolean(enable: Boolean): EnumFeedbackToneConfig {
            if (enable) {
                return ON
            }
            return OFF
        }

        /**
         * Matching is exact and case-sensitive, so null or a string such as "On" returns null
         * rather than falling back to OFF.
         */
        fun fromValue(source: String?): EnumFeedbackToneConfig? {
            for (enum in EnumFeedbackToneConfig.entries) {
                if (enum.value == source) {
                    return enum
                }
            }
            return null
        }
    }
}
