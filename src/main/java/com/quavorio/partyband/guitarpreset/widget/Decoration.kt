/*
 * Per-size measurements a knob uses for its bounds, cursor, text and border.
 */
package com.quavorio.partyband.guitarpreset.widget

import android.util.Size

internal data class Decoration(
    val viewSize: Size,
    val cursorSize: Size,
    val cursorMargin: Int,
    val contentTextSize: Int,
    val borderWidth: Int,
)
