/*
 * The scale keeps one float value. indexOf turns it into a tick index and valueAt turns an index
 * back. onDraw paints the ticks on either side of that index, and onTouchEvent moves the index by
 * whole ticks. Both wrap indices with floorMod over stepCount.
 */
package com.quavorio.radio

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A horizontal frequency scale that loops: its value runs from the min to the max scale value in
 * steps of 0.5 / scaleItemSize (one tick a step, a long tick with its value every scaleItemSize
 * ticks), the current value under the center line. Dragging moves the scale; past either end it
 * wraps to the other. The value reached is passed to the listener when the drag ends.
 */
class LoopScaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface ValueChangeListener {
        fun onValueChanged(newValue: Float)
    }

    private var minScaleValue = 87.5f
    private var maxScaleValue = 108f
    private var scaleItemSize = 10
    private var currentScale = minScaleValue
    private var listener: ValueChangeListener? = null

    private val density = resources.displayMetrics.density
    private val tickSpacing = 10 * density
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        strokeWidth = density
    }
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }

    private var lastX = 0f

    private val step: Float get() = 0.5f / scaleItemSize

    /**
     * Ticks from min to max inclusive: with the defaults (108 - 87.5) / 0.05 = 410, so 411 ticks,
     * indices 0..410.
     */
    private val stepCount: Int get() = ((maxScaleValue - minScaleValue) / step).roundToInt() + 1

    fun setScaleItemSize(size: Int) {
        // At least 1, since step divides by it and onDraw takes indices modulo it.
        scaleItemSize = size.coerceAtLeast(1)
        invalidate()
    }

    fun setMinScaleValue(value: Float) {
        minScaleValue = value
        invalidate()
    }

    fun setMaxScaleValue(value: Float) {
        maxScaleValue = value
        invalidate()
    }

    fun setCurrentScale(value: Float) {
        // A value between ticks is kept as given; indexOf rounds it to the nearest tick when drawn
        // or dragged.
        currentScale = value.coerceIn(minScaleValue, maxScaleValue)
        invalidate()
    }

    fun setOnValueChangeListener(listener: ValueChangeListener?) {
        this.listener = listener
    }

    private fun indexOf(value: Float) = ((value - minScaleValue) / step).roundToInt()

    private fun valueAt(index: Int) = minScaleValue + index * step

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = stepCount
        // A max below the min gives no ticks, and nothing is drawn.
        if (count <= 0) return
        val centerX = width / 2f
        val current = indexOf(currentScale)
        // Half the ticks that fit, plus one so the edges are covered: 1080 px at density 3 holds
        // 36 ticks of 30 px, giving offsets -19..19.
        val visible = (width / tickSpacing).toInt() / 2 + 1
        for (offset in -visible..visible) {
            // the scale loops, so the ticks past either end are those of the other end
            val index = Math.floorMod(current + offset, count)
            val x = centerX + offset * tickSpacing
            // With the defaults the long ticks fall on 87.5, 88.0, 88.5 and so on, counted from
            // the min.
            val long = index % scaleItemSize == 0
            val tickHeight = if (long) height * 0.5f else height * 0.3f
            canvas.drawLine(x, height - tickHeight, x, height.toFloat(), tickPaint)
            if (long) {
                canvas.drawText(String.format("%.1f", valueAt(index)), x, textPaint.textSize, textPaint)
            }
        }
        canvas.drawLine(centerX, 0f, centerX, height.toFloat(), indicatorPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                // Keeps a scrolling parent from taking the horizontal drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // Whole ticks only, truncated toward zero; dragging left (x falling) gives
                // positive steps and a higher value.
                val steps = ((lastX - event.x) / tickSpacing).toInt()
                if (abs(steps) > 0) {
                    // Only the ticks used are taken off lastX, so the rest carries to the next
                    // move: lastX 100, x 35 and spacing 30 give 2 steps and lastX 40.
                    lastX -= steps * tickSpacing
                    val count = stepCount
                    // Wraps past either end: with the defaults, two steps forward from index 410
                    // land on index 1, which is 87.55.
                    currentScale = valueAt(Math.floorMod(indexOf(currentScale) + steps, count))
                    invalidate()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reported on every release or cancel, even when the drag moved no tick.
                listener?.onValueChanged(currentScale)
            }
        }
        return true
    }
}
