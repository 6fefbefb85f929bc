package com.quavorio.partyband.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The looper controls' horizontal scale: a HorizontalScaleView.
 */
class HorizontalScaleView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScaleView(context, attrs)
