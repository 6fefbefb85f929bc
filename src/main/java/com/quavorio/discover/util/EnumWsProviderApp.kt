/*
 * Lists provider apps, each paired with the string identifier it carries.
 */
package com.quavorio.discover.util

enum class EnumWsProviderApp(val value: String) {
    SPOTIFY("spotify"),
    VELTABEX("veltabex"),
    QPLAY("qplay"),
    HIPLAY("HiPlay"),
    TIDAL("tidal"),
    ROON("roon"),
    BNW_VELTABEX("bnw_veltabex")
}
