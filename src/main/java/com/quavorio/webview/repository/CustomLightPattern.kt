/*
 * Holds an optional light element, motion value and color, with non-null accessors falling back to
 * black, INVALID and zero.
 */
package com.quavorio.webview.repository

import app.light.RgbColor as Color
import androidx.annotation.Keep

@Keep
data class CustomLightPattern(
    val _lightElements: LightElements? = null,
    val _motionValue: Int? = null,
    val _color: Color? = null
) {
    val color
        get() = _color ?: Color(0, 0, 0)
    val lightElements
        get() = _lightElements ?: LightElements.INVALID
    val motionValue
        get() = _motionValue ?: 0
}
