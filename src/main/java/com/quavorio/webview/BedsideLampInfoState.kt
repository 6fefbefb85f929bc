/*
 * Holds a bedside lamp's brightness and red, green and blue values, each nullable and null by
 * default.
 */
package com.quavorio.webview

data class BedsideLampInfoState(
    var brightness: Int? = null,
    var red: Int? = null,
    var green: Int? = null,
    var blue: Int? = null
) {
    override fun toString(): String {
        return "V5BedsideLampInfoState(brightnessValue=$brightness, r=$red, g=$green, b=$blue)"
    }
}
