/*
 * Lists soundscape playback states with their camel-case string values; this enum has no lookup
 * helper.
 */
package com.quavorio.command.one.bean

enum class EnumSoundscapeV2State(val value: String) {
    IDLE("idle"),
    BEFORE_PLAYING("beforePlaying"),
    PLAYING("playing"),
    PAUSED("paused"),
    STOPPED("stopped"),
    ;
}
