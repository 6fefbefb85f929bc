/*
 * Draws a fixed scale whose ticks span the padded width, with a base line at the initial value and
 * a thicker indicator at the current value. Touch down, move and up snap the indicator to the
 * nearest tick. Only touch changes call the listener; setValue and setInitialValue redraw
 * silently.
 */
package com.quavorio.partyband.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * A horizontal scale of positions 0 to maxValue, one tick a position: the base line marks the
 * initial value, the indicator the current one. Dragging moves the indicator to the nearest
 * tick; each new position is passed to the listener.
 */
open class HorizontalScaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Coerced to at least 1 so spacing never divides by zero. value and initialValue are not
     * re-clamped here, so set them again after lowering maxValue.
     */
    var maxValue: Int = 10
        set(value) {
            field = value.coerceAtLeast(1)
            invalidate()
        }

    /**
     * Both start at 5, half of the default maxValue.
     */
    private var value = maxValue / 2
    private var initialValue = maxValue / 2
    private var onValueChange: ((Int) -> Unit)? = null

    private val density = resources.displayMetrics.density
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = density
    }
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 4 * density
    }

    fun setValue(newValue: Int) {
        value = newValue.coerceIn(0, maxValue)
        invalidate()
    }

    fun getValue(): Int = value

    /**
     * Moves the base line and the indicator together.
     */
    fun setInitialValue(newValue: Int) {
        initialValue = newValue.coerceIn(0, maxValue)
        value = initialValue
        invalidate()
    }

    fun setMiddleBaseVerticalLineColor(color: Int) {
        basePaint.color = color
        invalidate()
    }

    fun setOnValueChange(listener: ((Int) -> Unit)?) {
        onValueChange = listener
    }

    /**
     * The content width is divided into maxValue intervals, giving maxValue + 1 ticks, e.g. width
     * 200 with no padding and max 10 gives 20 px. It is 0 before layout.
     */
    private val spacing: Float get() = (width - paddingLeft - paddingRight).toFloat() / maxValue

    private fun xOf(position: Int) = paddingLeft + position * spacing

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        for (i in 0..maxValue) {
            val x = xOf(i)
            canvas.drawLine(x, h * 0.35f, x, h * 0.65f, tickPaint)
        }
        val baseX = xOf(initialValue)
        canvas.drawLine(baseX, h * 0.2f, baseX, h * 0.8f, basePaint)
        val x = xOf(value)
        canvas.drawLine(x, 0f, x, h, indicatorPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are ignored while disabled or before the view has a width.
        if (!isEnabled || spacing <= 0f) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // The parent is kept from intercepting during the drag and released on ACTION_UP.
                parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
                // Rounds to the nearest tick, e.g. x 47 with spacing 20 gives 2.35, so position 2.
                // The result is clamped to 0..maxValue.
                val position = ((event.x - paddingLeft) / spacing).roundToInt().coerceIn(0, maxValue)
                if (position != value) {
                    value = position
                    invalidate()
                    // The listener fires only when the position actually changes.
                    onValueChange?.invoke(position)
                }
            }
        }
        return true
    }
}
