/*
 * Lists shortcut kinds, each with a lowercase key; the companion object is empty.
 */
package com.ralteto.one.configuration.model

enum class ShortcutType(val value: String) {
    PRESS("press"),
    SWITCH("switch"),
    POP_UP("popup"),
    NAVIGATION("navigation"),
    UNKNOWN("unknown");

    companion object
}
