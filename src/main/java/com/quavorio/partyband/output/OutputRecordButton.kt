/*
 * Draws a custom record button: an outlined ring around a filled circle when idle, or around a
 * small rounded square when recording. Assigning state triggers a redraw. Debounced clicks pass
 * the state at click time to onClick and leave the action to the caller. Measurement always sets a
 * square of btnSize, whatever the layout requests.
 */
package com.quavorio.partyband.output

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.click.setDebouncedClickListener
import app.ids.StringIds
import com.quavorio.roundToInt

@Suppress("MemberVisibilityCanBePrivate")
class OutputRecordButton: View {
    constructor(context: Context): super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init()
    }
    private val btnSize: Int =  54.roundToInt()
    private val btnBigCircleR: Int = 19.roundToInt()
    private val btnOutlineWidth: Int = 2.roundToInt()
    /**
     * The radius is inset by half the stroke width so the ring stays inside btnSize; values of 54
     * and 2 give 27 − 1 = 26.
     */
    private val btnOutlineR = btnSize / 2.0f - btnOutlineWidth / 2.0f

    private val btnRoundRectSize = 20.roundToInt()
    private val btnRoundRectR = 2.roundToInt()

    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = btnOutlineWidth.toFloat()
        color = context.getColor(StringIds.Z)
    }
    private val fillPaint = Paint()

    var state = ORBState.Idle
        set(value) {
            field = value
            // postInvalidate also works when the state is changed off the UI thread.
            postInvalidate()
        }
    var onClick: ((state: ORBState) -> Unit)? = null
    private fun init() {
        setDebouncedClickListener {
            onClick?.invoke(state)
        }
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The horizontal centre uses the real width while the vertical centre uses btnSize; they
        // match whenever onMeasure's size is kept.
        val canvasMid = width / 2.0f
        val canvasMidVar = btnSize / 2.0f
        canvas.drawCircle(canvasMid, canvasMidVar, btnOutlineR, strokePaint)
        when (state) {
            ORBState.Idle -> {
                // Only the idle fill switches colour when the button is disabled; the recording
                // fill ignores isEnabled.
                fillPaint.color = context.getColor(if (isEnabled) StringIds.m0 else StringIds.W)
                canvas.drawCircle(canvasMid, canvasMidVar, btnBigCircleR.toFloat(), fillPaint)
            }
            ORBState.Recording -> {
                fillPaint.color = context.getColor(StringIds.m0)
                canvas.drawRoundRect(canvasMid - btnRoundRectSize / 2.0f, canvasMidVar - btnRoundRectSize / 2.0f, canvasMid + btnRoundRectSize / 2.0f, canvasMidVar + btnRoundRectSize / 2.0f, btnRoundRectR.toFloat(), btnRoundRectR.toFloat(), fillPaint)
            }
        }
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Overrides the size super computed, ignoring both measure specs.
        setMeasuredDimension(btnSize, btnSize)
    }
    companion object {
        const val TAG = "OutputRecordButton"
    }
}
