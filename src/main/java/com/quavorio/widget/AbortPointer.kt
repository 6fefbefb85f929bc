/*
 * Wraps child views in a frame that can be put into an aborted state. While abort is true, every
 * touch is intercepted so children receive none. If showMaskWhenAbort is also true, a half-opaque
 * mask colour is drawn over them as the foreground. Both setters rebuild the foreground
 * immediately.
 */
package com.quavorio.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.click.withOpacity
import app.ids.ColorIds

class AbortPointer : FrameLayout {
    var abort: Boolean = false
        set(value) {
            field = value
            buildForeground()
        }
    var showMaskWhenAbort: Boolean = true
        set(value) {
            field = value
            buildForeground()
        }

    private fun buildForeground() {
        if (abort && showMaskWhenAbort) {
            val color = resources.getColor(ColorIds.maskColor)
            foreground = ColorDrawable(color.withOpacity(0.5f))
        } else {
            foreground = null
        }
    }

    /**
     * Returning true takes the whole gesture away from children while aborted; otherwise normal
     * FrameLayout dispatch applies.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (abort) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )
}
