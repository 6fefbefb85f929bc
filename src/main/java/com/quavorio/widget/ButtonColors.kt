package com.quavorio.widget

import androidx.annotation.ColorRes

/**
 * The fill (background) and the text and outline (foreground) colors of a button state.
 */
data class ButtonColors(
    @ColorRes val background: Int,
    @ColorRes val foreground: Int,
)
