/*
 * Lists light elements, each with an id and a maximum motion value; INVALID has zero motion.
 */
package com.quavorio.webview.repository

import androidx.annotation.Keep

@Keep
enum class LightElements (val id: Int, val maxMotionAvailable: Int) {
    LIGHT_EIGHT(0x38, 18),
    LIGHT_STRIPE(0x40, 10),
    LIGHT_STAR(0x41, 3),
    LIGHT_STROBE_UP(0x42, 3),
    LIGHT_STROBE_DOWN(0x43, 3),
    INVALID(0xFF, 0)
}
