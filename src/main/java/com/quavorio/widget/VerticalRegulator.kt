/*
 * Draws a dark rounded track and a white fill that rises from the bottom to currentLevel/maxLevel
 * of the view's height, and turns a touch's y position into a level. Clamping in the setters keeps
 * maxLevel at least 1 and currentLevel in 0..maxLevel. onLevelUpdate carries a moving flag: it is
 * true for changes while dragging and false for the final report on lift, which comes just before
 * onDragDone.
 */
package com.quavorio.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A vertical level regulator (0 to maxLevel, bottom to top): dragging sets the level, reported
 * while moving and once more when the finger lifts.
 */
class VerticalRegulator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    class DragListener(
        val onLevelUpdate: (level: Int, moving: Boolean) -> Unit,
        val onDragDone: (level: Int) -> Unit
    )

    private var maxLevel = 1
    private var currentLevel = 0
    private var listener: DragListener? = null

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val levelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun setMaxLevel(max: Int) {
        maxLevel = max.coerceAtLeast(1)
        currentLevel = currentLevel.coerceIn(0, maxLevel)
        invalidate()
    }

    fun setCurrentLevel(level: Int) {
        currentLevel = level.coerceIn(0, maxLevel)
        invalidate()
    }

    fun getCurrentLevel(): Int = currentLevel

    fun setListener(listener: DragListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the width as radius gives the track and fill rounded ends.
        val radius = width / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, trackPaint)
        // Example: height 400 with level 1 of 4 puts the top at 300, so the bottom quarter is
        // filled.
        val top = height * (1f - currentLevel.toFloat() / maxLevel)
        canvas.drawRoundRect(0f, top, width.toFloat(), height.toFloat(), radius, radius, levelPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled or unmeasured view does not take the gesture, which also avoids dividing by a
        // zero height.
        if (!isEnabled || height == 0) return false
        // Screen y grows downward, so it is inverted. With height 400 and maxLevel 4, y 100 gives
        // (1 - 0.25) * 4 + 0.5 = 3.5, so level 3; y 0 gives 4.5, so level 4 after clamping.
        val level = ((1f - event.y / height) * maxLevel + 0.5f).toInt().coerceIn(0, maxLevel)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                if (level != currentLevel) {
                    setCurrentLevel(level)
                    listener?.onLevelUpdate?.invoke(currentLevel, true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setCurrentLevel(level)
                // On lift both callbacks fire, even when the level did not change: first the
                // update with moving false, then onDragDone.
                listener?.onLevelUpdate?.invoke(currentLevel, false)
                listener?.onDragDone?.invoke(currentLevel)
            }
        }
        return true
    }
}
