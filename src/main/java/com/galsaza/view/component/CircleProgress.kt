/*
 * Draws two arcs with one shared paint and rectangle: a light-gray full circle, then a white arc
 * for the stored progress. setProgress clamps the value to 0..MAX and asks for a redraw.
 */
package com.galsaza.view.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 100.
 */
class CircleProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val bounds = RectF()

    private var current = 0

    fun setProgress(progress: Int) {
        current = progress.coerceIn(0, MAX)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        if (size <= 0f) return
        val stroke = size / 12f
        paint.strokeWidth = stroke
        // The stroke is centred on the arc's path, so the radius leaves room for half a stroke.
        // For example, size 120 gives stroke 10 and radius 55, so the outer edge reaches exactly
        // 60.
        val half = (size - stroke) / 2f
        bounds.set(width / 2f - half, height / 2f - half, width / 2f + half, height / 2f + half)
        paint.color = Color.LTGRAY
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        paint.color = Color.WHITE
        canvas.drawArc(bounds, -90f, 360f * current / MAX, false, paint)
    }

    companion object {
        const val MAX = 100
    }
}
