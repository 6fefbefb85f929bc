package com.quavorio.control.controller

/**
 * HK when isAlternateAppFlavor() is true, otherwise JBL, which alone gets the command grid.
 */
enum class EnumRemoteUIStyle {
    JBL,
    HK,
}
