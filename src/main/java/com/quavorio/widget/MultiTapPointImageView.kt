package com.quavorio.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image with named tap areas (tapRects, in view pixels): a tap that lands in an area passes
 * that area's key to the listener; a tap elsewhere passes nothing.
 */
class MultiTapPointImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val tapRects = LinkedHashMap<String, RectF>()

    private var multiTapListener: ((String) -> Unit)? = null

    fun setMultiTapListener(listener: (tapKey: String) -> Unit) {
        multiTapListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val key = tapRects.entries.firstOrNull { it.value.contains(event.x, event.y) }?.key
            if (key != null) {
                multiTapListener?.invoke(key)
                performClick()
            }
        }
        return multiTapListener != null || super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}
