/*
 * Compound view that inflates a layout holding a negative and a positive ComponentButton and sets
 * their initial texts from XML attributes. It then exposes setters for their texts and click
 * listeners. The buttons are looked up once during construction and reused by every setter.
 */
package com.quavorio.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.StyleableRes
import com.quavorio.log.SLog
import com.galsaza.view.component.ComponentButton

class ComponentButtonDoubleMini @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context,
    attrs) {
    private lateinit var positiveButton: ComponentButton
    private lateinit var negativeButton: ComponentButton

    /**
     * Runs during construction, so both lateinit buttons are assigned before any public setter can
     * touch them.
     */
    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val contentView = LayoutInflater.from(context)
            .inflate(ResourceIds2.miniButtonsLayout, this, true)
        negativeButton = contentView.findViewById(ResourceIds.negativeButtonId)
        positiveButton = contentView.findViewById(ResourceIds.positiveButtonId)
        // Reads the button texts from the miniButtonsGroup attributes; an absent attribute yields
        // null, which becomes an empty label.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.miniButtonsGroup)
        try {
            val negativeButtonText = typedArray.getString(StyleableRes.negativeButtonText)
            negativeButton.setBtnText(negativeButtonText ?: "")
            val positiveButtonText = typedArray.getString(StyleableRes.positiveButtonText)
            positiveButton.setBtnText(positiveButtonText ?: "")
            SLog.debug(TAG, "positiveButtonText: $positiveButtonText")
            SLog.debug(TAG, "negativeButtonText: $negativeButtonText")
        } catch (e: Exception) {
            SLog.errorWithThrowable(TAG, "", e)
        } finally {
            // Recycling in finally returns the TypedArray whether or not reading succeeded.
            typedArray.recycle()
        }
    }

    fun setNegativeButtonText(text: CharSequence) {
        negativeButton.setBtnText(text.toString())
    }

    fun setOnNegativeButtonClickListener(l: OnClickListener?) {
        negativeButton.setOnClickListener(l)
    }

    fun setOnPositiveButtonClickListener(l: OnClickListener?) {
        positiveButton.setOnClickListener(l)
    }

    fun setPositiveButtonText(text: CharSequence) {
        positiveButton.setBtnText(text.toString())
    }

    companion object {
        const val TAG = "MiniButtonsGroup"
    }
}
