package com.quavorio.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The color wheel of the color picker dialog: a ColorPickerCircleView.
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ColorPickerCircleView(context, attrs)
