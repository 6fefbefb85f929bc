/*
 * Lists the four shortcut kinds, each paired with a fixed lowercase string in configName.
 */
package com.quavorio.shortcut

enum class EnumShortcutType(
    val configName: String
) {

    POPUP("popup"),
    PRESS("press"),
    NAVIGATION("navigation"),
    SWITCH("switch")
}
