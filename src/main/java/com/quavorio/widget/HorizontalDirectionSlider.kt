package com.quavorio.widget

import android.content.Context
import android.util.AttributeSet

/**
 * A ComponentControlSlider whose listener also hears whether the change came from the user, and
 * whose segment tick marks can be hidden.
 */
class HorizontalDirectionSlider : ComponentControlSlider {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    fun setSegmentLineVisible(visible: Boolean) {
        showSegmentLines = visible
        invalidate()
    }

    /**
     * The range of the slider, min to max.
     */
    fun setValues(min: Int, max: Int) {
        setMinValue(min)
        setMaxValue(max)
    }

    /**
     * The slider reports only the user's drags, so fromUser is always true.
     */
    fun setOnValueChange(listener: ((value: Int, fromUser: Boolean) -> Unit)?) {
        onValueChange = listener?.let { l -> { value: Int -> l(value, true) } }
    }
}
