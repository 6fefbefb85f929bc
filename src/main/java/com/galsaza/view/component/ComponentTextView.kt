/*
 * Applies a font style from the textType attribute by changing the text view's Paint through
 * FontHelper. Only constructors given attributes reach the lookup, and -1 marks the attribute as
 * absent and leaves the default font.
 */
package com.galsaza.view.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ids.StyleableRes
import logging.AppLogger

class ComponentTextView : AppCompatTextView {
    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attr: AttributeSet?) {
        //set text style
        if (attr != null) {
            val typedArray: TypedArray = this.context.obtainStyledAttributes(attr, StyleableRes.ComponentTextView)
            val fontStyle: Int = typedArray.getInteger(StyleableRes.ComponentTextView_textType, -1)
            typedArray.recycle()
            // Logs the value read, including -1, on every inflation with attributes.
            AppLogger.log(TAG, "ComponentTextView textType: $fontStyle")
            if (fontStyle != -1) {
                FontHelper.applyTextStyle(context, this.paint, fontStyle)
            }
        }
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }

    companion object {
        private val TAG: String = ComponentTextView::class.java.getSimpleName()
    }
}
