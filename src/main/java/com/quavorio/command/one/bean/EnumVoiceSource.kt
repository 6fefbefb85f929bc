/*
 * Names the two voice assistant sources and their lowercase string values.
 */
package com.quavorio.command.one.bean

enum class EnumVoiceSource(
    val value: String,
) {
    ALEXA("alexa"),
    GOOGLE("google"),
    ;
}
