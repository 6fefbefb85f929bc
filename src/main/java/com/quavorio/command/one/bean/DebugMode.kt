/*
 * The two debug mode states, each paired with its lowercase text value.
 */
package com.quavorio.command.one.bean

enum class DebugMode(val value: String) {
    ENABLE("enabled"),
    DISABLE("disabled");
}
