/*
 * Draws a circular slider (a 300° ring, a knob on it and five fixed value labels) and turns
 * touches into values from 30 to 240. A touch that starts on the knob or the ring band begins a
 * drag. Each down or move event goes from touch point to angle to value, through setValue, and is
 * reported to onValueChange with autoPlay true; release or cancel reports the same value again
 * with false. setValue keeps a clamped target (realValue) apart from the drawn value, which may be
 * animated towards it. A coroutine loop can blink the ring and knob border between two colors
 * until it is cancelled. The geometry is only valid after onLayout has set the centre and ring
 * radius.
 */
package com.quavorio.partyband.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

import app.ids.StringIds
import app.ids.StyleableRes
import app.thread.AppDispatchers
import app.util2.HapticHelper

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.min

import androidx.core.math.MathUtils
import com.quavorio.partyband.widget.DisplayUtils.dpToPx

class CircleSliderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * The six colors the drawing code reads; normalProperties gives the knob border the normal
     * slider color, so the border matches the ring until a flash changes both.
     */
    private data class ColorProperties(
        val ringBackgroundColor: Int,
        val ringSliderNormalColor: Int,
        val ringSliderFlashColor: Int,
        val pointColor: Int,
        val pointBorderColor: Int,
        val textColor: Int
    )

    private val paintRing = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }
    private val paintText = Paint()
    private val paintPoint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }
    private val debugPaint = Paint()
    private var debug = false
    private var ringWidthPx = 0f
    private var ringRadius = 0f
    private var pointRadius = 0f
    private var pointBorderWidthPx = 0f
    private val maxValue = MAX_VALUE_DEFAULT
    /**
     * value is what is drawn and can move through an animation; realValue is the clamped target
     * that callers and onValueChange see.
     */
    private var value = 0
    private var realValue = 0
    private var isDragging = false
    private var textSize = 0f
    private var dragAngle = 0f
    private var flashJob: Job? = null
    private var animator: ValueAnimator? = null

    private lateinit var currentProperties: ColorProperties
    private lateinit var normalProperties: ColorProperties
    private lateinit var pressProperties: ColorProperties
    private var currentRingSliderColor = 0
    private var currentPointBorderColor = 0

    /**
     * Written only when a haptic tick fires, so it is the time of the last tick, not of the last
     * setValue call.
     */
    private var lastSetValueTime = System.currentTimeMillis()

    /**
     * Angles at which the labels in showValue are drawn.
     */
    private val angles = listOf(START_ANGLE, 180.0f, 270.0f, 0.0F, 60.0f)
    /**
     * Paired by index with angles; valueToAngle puts 135 exactly at 270° and 240 at 420° (the same
     * point as 60°), while 75 and 195 sit near, not exactly at, 180° and 0°.
     */
    private val showValue = listOf(30, 75, 135, 195, REAL_MAX_VALUE_DEFAULT)

    init {
        initInAttribute(context, attrs)
    }

    var onValueChange: ((value: Int, autoPlay: Boolean) -> Unit)? = null


    companion object {
        const val TAG = "CircleSliderView"
        const val START_VALUE = 30
        /**
         * This is the span REAL_MAX_VALUE_DEFAULT minus START_VALUE (240 - 30), used as the
         * divisor in the value/angle mapping, not the top value.
         */
        const val MAX_VALUE_DEFAULT = 210
        const val REAL_MAX_VALUE_DEFAULT = 240
        /**
         * Canvas angles run clockwise from 3 o'clock, so the arc from 120° sweeping 300° ends at
         * 420° (60°) and leaves a 60° gap at the bottom.
         */
        const val START_ANGLE = 120f
        const val SWEEP_ANGLE = 300f
    }

    /**
     * Linear map of value to canvas angle: 30 gives 120°, 135 gives 120 + 105/210*300 = 270°, 240
     * gives 420°.
     */
    private fun valueToAngle(value: Float): Float = START_ANGLE + (value - START_VALUE) / (maxValue) * SWEEP_ANGLE

    /**
     * Inverse of valueToAngle, rounded: 270° gives 135 and 430° gives round(247) = 247, which
     * setValue later clamps to 240.
     */
    private fun angleToValue(angle: Float): Int = Math.round(START_VALUE + (angle - START_ANGLE) / SWEEP_ANGLE * (maxValue))

    /**
     * atan2 yields (-180, 180]; adding 360 to anything up to 70 moves the result into (70, 430],
     * so the arc's end past 3 o'clock reads as 360..430 and joins the 120..360 part without a
     * wrap. A touch straight above gives -90, so 270; one straight below gives 90, which lies in
     * the gap.
     */
    private fun pointToAngle(x: Float, y: Float): Float {
        val dx = x - centerX
        val dy = y - centerY
        return Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat().let {
            if (it in -180.0f..70.0f) {
                it + 360.0f
            } else {
                it
            }
        }
    }

    private var centerY = 0f
    private var centerX = 0f

    private fun initInAttribute(context: Context, attr: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attr, StyleableRes.CircleSliderView)
        // The default of 0 fails the range check below, so a layout without a value attribute
        // between 30 and 240 throws during construction.
        value = typedArray.getInt(StyleableRes.CircleSliderView_value, 0)
        // Without the attribute this is false, so the outlines and the number over the knob are
        // not drawn.
        debug = typedArray.getBoolean(StyleableRes.CircleSliderView_debug, false)
        ringWidthPx = typedArray.getDimension(StyleableRes.CircleSliderView_ringWidth, dpToPx(18f, context))
        pointRadius = typedArray.getDimension(StyleableRes.CircleSliderView_pointRadius, dpToPx(18f, context))
        pointBorderWidthPx = typedArray.getDimension(StyleableRes.CircleSliderView_pointBorderWidth, dpToPx(6f, context))
        textSize = typedArray.getDimension(StyleableRes.CircleSliderView_textSize, dpToPx(12f, context))
        if (START_VALUE > value || value > REAL_MAX_VALUE_DEFAULT) {
            throw Exception("the value(${value}) must >={${START_VALUE}} <=${REAL_MAX_VALUE_DEFAULT} ")
        }
        typedArray.recycle()

        realValue = value
        normalProperties = ColorProperties(
            context.getColor(StringIds.ringBackgroundColor),
            context.getColor(StringIds.ringSliderNormalColor),
            context.getColor(StringIds.ringSliderFlashColor),
            context.getColor(StringIds.pointColor),
            context.getColor(StringIds.ringSliderNormalColor),
            context.getColor(StringIds.textColor)
        )
        pressProperties = normalProperties.copy()
        currentProperties = normalProperties

        // The current ring and knob border colors are kept apart from currentProperties so the
        // flash code can swap them without touching the color set.
        currentRingSliderColor = normalProperties.ringSliderNormalColor
        currentPointBorderColor = currentProperties.pointBorderColor
        paintText.textSize = paintText.textSize
        paintText.textAlign = Paint.Align.CENTER
        paintText.strokeWidth = dpToPx(4f, context)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        initValues()
    }

    /**
     * With a 400x300 view and ringWidthPx 20, radius is 150 - 20 = 130 and ringRadius is 130 minus
     * 10dp in pixels; min(width, height) / 2 is integer division.
     */
    private fun initValues() {
        centerX = width / 2f
        centerY = height / 2f
        val radius = min(width, height) / 2 - ringWidthPx
        ringRadius = radius - dpToPx(10F, context)
    }

    /**
     * The order matters: the ring and labels first, then the knob so it paints over the progress
     * arc.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawRing(canvas)
        drawText(canvas)
        drawPoint(canvas)
        if (debug) {
            drawDebug(canvas)
        }
    }

    private fun drawRing(canvas: Canvas) {
        paintRing.strokeWidth = ringWidthPx

        paintRing.color = currentProperties.ringBackgroundColor

        val ringRect = RectF(
            centerX - ringRadius,
            centerY - ringRadius,
            centerX + ringRadius,
            centerY + ringRadius
        )
        canvas.drawArc(ringRect, START_ANGLE, SWEEP_ANGLE, false, paintRing)

        paintRing.color = currentRingSliderColor
        // The progress sweep is (value - 30) / 210 * 300, so 30 draws nothing and 240 fills the
        // full 300°.
        val sweepAngle = valueToAngle(value.toFloat()) - START_ANGLE
        paintRing.maskFilter = BlurMaskFilter(ringWidthPx * 0.01f, BlurMaskFilter.Blur.NORMAL)
        // A stroke 10% wider than the background arc lets the progress arc cover it fully along
        // both edges.
        paintRing.strokeWidth = ringWidthPx * 1.1f

        canvas.drawArc(ringRect, START_ANGLE, sweepAngle, false, paintRing)

        // paintRing is shared with the background arc, so the blur is removed to keep the next
        // frame's background unblurred.
        paintRing.maskFilter = null
    }

    private fun drawText(canvas: Canvas) {
        paintText.color = currentProperties.textColor
        paintText.textSize = textSize
        // Labels sit inside the ring by two ring widths plus one text size; the labels at 180°,
        // 270° and 0° (indices 1 to 3) are pulled in one more ring width.
        val r = (min(width, height) / 2) - ringWidthPx * 2 - textSize
        for (i in angles.indices) {
            val currentAngle = angles[i]
            val radius = if (i == 1 || i == 2 || i == 3) {
                r - ringWidthPx
            } else {
                r
            }
            val point = GeometryUtils.polarToPoint(currentAngle, radius, centerX, centerY)
            canvas.drawText(showValue[i].toString(), point.x.toFloat(), point.y.toFloat(), paintText)
        }
    }

    private fun drawPoint(canvas: Canvas) {
        val currentAngle = valueToAngle(value.toFloat())
        val point = GeometryUtils.polarToPoint(currentAngle, ringRadius, centerX, centerY)
        // Draw ball
        paintPoint.color = currentPointBorderColor
        canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), pointRadius, paintPoint)

        paintPoint.color = currentProperties.pointColor
        canvas.drawCircle(
            point.x.toFloat(), point.y.toFloat(), pointRadius - pointBorderWidthPx, paintPoint
        )
        Log.i(TAG, "drawPoint: currentAngle=$currentAngle")

        if (debug) {
            paintText.color = currentProperties.textColor
            paintText.textSize = textSize
            canvas.drawText(
                value.toString(), point.x.toFloat(), point.y + textSize / 2, paintText
            )
        }
    }

    /**
     * The three circles mark ringRadius and ringRadius ± ringWidthPx, the same band touchInRing
     * accepts.
     */
    private fun drawDebug(canvas: Canvas) {
        debugPaint.style = Paint.Style.STROKE
        debugPaint.color = Color.GREEN
        debugPaint.strokeWidth = 10f
        canvas.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), debugPaint)
        debugPaint.strokeWidth = 2f
        canvas.drawCircle(centerX, centerY, ringRadius + ringWidthPx, debugPaint)
        canvas.drawCircle(centerX, centerY, ringRadius - ringWidthPx, debugPaint)
        canvas.drawCircle(centerX, centerY, ringRadius, debugPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        // Only an ACTION_DOWN is filtered by position; later events of the gesture pass through
        // whether or not they are still over the ring.
        if (event.action != MotionEvent.ACTION_DOWN || touchInPoint(x, y) || touchInRing(x, y)) {
            when (event.action) {
                // Returning true on the down event is what makes the view receive the rest of the
                // gesture.
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                    isDragging = true
                    dragAngle = pointToAngle(x, y)
                    dragIng()
                    return true
                }

                // Cancel and up end the drag and report the final value, then fall through to the
                // default handling.
                MotionEvent.ACTION_CANCEL -> {
                    isDragging = false
                    dragEnd()
                }

                MotionEvent.ACTION_UP -> {
                    isDragging = false
                    dragEnd()

                }
            }
        } else {
            isDragging = false
        }

        return super.onTouchEvent(event)
    }

    private fun dragIng() {
        // Only update while the angle is within the arc plus a small margin
        if (dragAngle in (START_ANGLE - 10f)..(START_ANGLE + SWEEP_ANGLE + 10)) {
            // A drag to 425° gives 240 after clamping and one to 112° gives 30; angles between 70°
            // and 110° in the bottom gap are ignored and leave the value unchanged.
            setValue(angleToValue(dragAngle), false)
            onValueChange?.invoke(realValue, true)
        }
    }

    private fun dragEnd() {
        onValueChange?.invoke(realValue, false)
    }

    /**
     * The band is a full circle of width 2 * ringWidthPx around ringRadius, so it includes the
     * bottom gap; dragIng discards gap angles later.
     */
    private fun touchInRing(x: Float, y: Float): Boolean {
        val distance = GeometryUtils.distance(x, y, centerX, centerY)
        return distance <= ringRadius + ringWidthPx && distance >= ringRadius - ringWidthPx
    }

    /**
     * Uses the drawn value, so during an animation the hit area follows the knob where it is
     * shown.
     */
    private fun touchInPoint(x: Float, y: Float): Boolean {
        val currentAngle = valueToAngle(value.toFloat())
        val point = GeometryUtils.polarToPoint(currentAngle, ringRadius, centerX, centerY)
        val distance = GeometryUtils.distance(point.x.toFloat(), point.y.toFloat(), x, y)
        return distance <= pointRadius
    }

    fun setValue(valueSet: Int, anim: Boolean = true) {
        realValue = MathUtils.clamp(valueSet, START_VALUE, REAL_MAX_VALUE_DEFAULT)
        val currentTime = System.currentTimeMillis()
        // The tick fires when at least 100 ms have passed since the last tick or the drawn value
        // is at least 2 away from the new target.
        if (currentTime - lastSetValueTime >= 100 || abs(value - realValue) >= 2) {
            // 如果距离上次调用大于等于 100ms 或者数值变化大于等于 2，才进行处理
            HapticHelper.tryHaptic(this)
            lastSetValueTime = System.currentTimeMillis()
        }
        if (anim) {
            animator?.cancel()
            animator = ValueAnimator.ofInt(value, realValue).apply {
                // Duration scales with the distance, 200 ms for the full span of 210: going from
                // 30 to 135 takes 105 / 210 * 200 = 100 ms, and an unchanged value takes 0 ms.
                duration = (abs(value - realValue).toFloat() / (maxValue) * 200).toLong()
                addUpdateListener {
                    value = it.animatedValue as Int
                    postInvalidate()
                }
            }
            animator?.start()
        } else {
            value = realValue
            postInvalidate()
        }
    }


    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (touchInPoint(x, y) || touchInRing(x, y)) {
                // Keeps scrolling parents from taking over a gesture that starts on the knob or
                // ring, so moves keep reaching onTouchEvent.
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the flash loop and any running value animation so neither keeps posting redraws
        // for a detached view.
        flashJob?.cancel()
        animator?.cancel()
    }

    /**
     * 通过改变环的流动颜色 达到闪烁效果
     * @param intervalTime 黑屏间隔 ，也可以说是多久闪一次
     */
    fun startFlashAnim(intervalTime: Long = 500) {
        // Only a lower bound applies, at least 16 ms; any larger interval is kept as given.
        val interval = MathUtils.clamp(intervalTime, 16L, intervalTime)
        flashJob?.cancel()
        var flashState = false
        // Runs off the main thread, hence postInvalidate; the first change comes one interval
        // after the start, and flashState false means the first change is to the flash color.
        flashJob = GlobalScope.launch(AppDispatchers.workerDispatcher) {
            if (!this.isActive) {
                return@launch
            }
            delay(interval)
            while (true) {
                currentRingSliderColor = if (flashState) {
                    currentProperties.ringSliderNormalColor
                } else {
                    currentProperties.ringSliderFlashColor
                }
                // The knob border always follows the ring color, so both blink together.
                currentPointBorderColor = currentRingSliderColor
                flashState = !flashState
                postInvalidate()
                if (!this.isActive) {
                    return@launch
                }
                delay(interval)
            }
        }
    }

    fun cancelFlashAnim() {
        //将该方法放在协程线程中运行，保证能够取消成功
        GlobalScope.launch(AppDispatchers.workerDispatcher) {
            // Joining waits for the loop to stop, so no late flash tick can overwrite the normal
            // color set next.
            flashJob?.cancelAndJoin()
            currentRingSliderColor = currentProperties.ringSliderNormalColor
            currentPointBorderColor = currentRingSliderColor
            postInvalidate()
        }
    }

    /**
     * Switches ring and point to the flash color while either still shows the normal color;
     * otherwise, or when reset is true, restores the normal color.
     */
    fun switchRingColor(reset: Boolean = false) {
        if ((currentRingSliderColor == currentProperties.ringSliderNormalColor ||
                    currentPointBorderColor == currentProperties.ringSliderNormalColor) &&
            !reset
        ) {
            currentRingSliderColor = currentProperties.ringSliderFlashColor
            currentPointBorderColor = currentRingSliderColor
            // invalidate, unlike postInvalidate in the coroutine methods, must be called on the UI
            // thread, so this method has to be called from it.
            invalidate()
        } else {

            currentRingSliderColor = currentProperties.ringSliderNormalColor
            currentPointBorderColor = currentRingSliderColor
            invalidate()
        }
    }

    /**
     * Returns the value clamped to START_VALUE..REAL_MAX_VALUE_DEFAULT.
     */
    fun getValue(): Int {
        // Returns the target, which during an animation can differ from the value being drawn.
        return realValue
    }

}
