/*
 * Draws a scrolling scale in which the current value stays under the fixed centre line and ticks
 * sit a fixed 8 dp apart. A drag converts finger movement into whole value steps, carrying the
 * remainder forward. Each changed step is reported with finish false, and the value at lift or
 * cancel with finish true. Setters clamp or redraw silently without calling the listener.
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

/**
 * A horizontal scale over a value range, one tick a value, a long tick and its label every ten;
 * the standard value has its own mark and the current value sits under the centre line. Dragging
 * moves the scale: each new value goes to the listener with finish false, and the value when the
 * finger lifts with finish true.
 */
open class HorizontalScaleView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var valueRange: IntRange = 0..100
    /**
     * Null means no value gets the standard mark.
     */
    private var standardValue: Int? = null
    private var value = 0
    private var onValueChanged: ((value: Int, finish: Boolean) -> Unit)? = null
    private var onDrawScaleText: ((value: Int) -> String)? = null
    /**
     * The x the drag has been consumed up to. It advances only by whole steps.
     */
    private var lastX = 0f

    private val density = resources.displayMetrics.density
    /**
     * Spacing is fixed, not fitted to the width, so a long range runs past both edges.
     */
    private val spacing = 8 * density
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = density
    }
    private val standardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 3 * density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }

    fun setValueRange(range: IntRange) {
        valueRange = range
        // The current value is pulled into the new range. The listener is not told.
        value = value.coerceIn(range)
        invalidate()
    }

    /**
     * The standard value is not clamped. One outside the range is never drawn, since only range
     * values are.
     */
    fun setStandardValue(standard: Int) {
        standardValue = standard
        invalidate()
    }

    fun setValue(newValue: Int) {
        value = newValue.coerceIn(valueRange)
        invalidate()
    }

    fun getValue(): Int = value

    fun setOnValueChanged(listener: ((value: Int, finish: Boolean) -> Unit)?) {
        onValueChanged = listener
    }

    /**
     * Formats the labels of the long ticks. A null formatter shows the plain number.
     */
    fun setOnDrawScaleText(formatter: ((value: Int) -> String)?) {
        onDrawScaleText = formatter
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val h = height.toFloat()
        val centerX = width / 2f
        for (v in valueRange) {
            // Ticks are offset from the centre by their distance from value, e.g. with density 2
            // (spacing 16), value + 3 sits 48 px right of centre.
            val x = centerX + (v - value) * spacing
            // Off-screen ticks are skipped, but the loop still walks the whole range.
            if (x < 0 || x > width) continue
            // Every multiple of ten is long, negative ones included, since -10 % 10 is 0.
            val long = v % 10 == 0
            canvas.drawLine(x, h * if (long) 0.3f else 0.4f, x, h * 0.6f, if (v == standardValue) standardPaint else tickPaint)
            if (long) canvas.drawText(onDrawScaleText?.invoke(v) ?: v.toString(), x, h * 0.9f, textPaint)
        }
        canvas.drawLine(centerX, h * 0.15f, centerX, h * 0.7f, indicatorPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                lastX = event.x
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging left brings higher values under the centre line.
                val steps = ((lastX - event.x) / spacing).toInt()
                if (steps != 0) {
                    // Only the consumed 32 px of that example are taken off, so the remaining 8 px
                    // count towards the next step.
                    lastX -= steps * spacing
                    // At the range's ends the value stops changing and no callback fires.
                    val newValue = (value + steps).coerceIn(valueRange)
                    if (newValue != value) {
                        value = newValue
                        invalidate()
                        onValueChanged?.invoke(value, false)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                // finish true is sent even when the value did not change, and on cancel as well as
                // lift.
                onValueChanged?.invoke(value, true)
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
