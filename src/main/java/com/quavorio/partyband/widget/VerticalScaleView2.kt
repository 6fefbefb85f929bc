/*
 * Draws a vertical picker of rounded bars: the selected value sits in the middle, higher values
 * are stacked above it and lower values below, and each bar shrinks and fades with distance from
 * the middle. Vertical drags are scaled by the value range and accumulate in move(). Each time the
 * accumulated distance passes one item spacing, the value steps; the partial distance shifts the
 * drawing so the bars follow the finger. Holding the finger in a strip at the top or bottom edge
 * for a second starts a main-thread coroutine that keeps stepping until a bound is reached or the
 * touch ends.
 */
package com.quavorio.partyband.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import com.quavorio.log.DebugLog
import com.quavorio.roundToInt
import app.util2.HapticHelper
import app.ids.StringIds
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class VerticalScaleView2 @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
) : View(context, attributeSet), CoroutineScope {
    /**
     * The scope has no parent job, so launched work stops only through cancelStayCheckAndScroll.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    /**
     * Fixed at first access from the height the view has at that moment.
     */
    private val baseValueY: Int by lazy { height / 2 }
    private val minItemSize: Size = Size(87.roundToInt(), 6.roundToInt())
    private val maxItemSize: Size = Size(183.roundToInt(), 19.roundToInt())

    private val TAG: String = "VerticalScaleView2"

    /**
     * Lazy so that width, height and stayAreaHeight (declared further down) are read at first use;
     * a plain initializer here would run before stayAreaHeight is set and before the view has a
     * size.
     */
    private val topArea: Rect by lazy { Rect(0, 0, width, stayAreaHeight) }
    private val bottomArea: Rect by lazy { Rect(0, height - stayAreaHeight, width, height) }
    private val space: Int = 12.roundToInt()
    private val itemFarthestDistance: Int = 150.roundToInt()
    private val itemAlphaRatio: Float = 0.1f
    /**
     * Distance between the centers of the middle bar and its neighbour at rest: half the largest
     * height, the gap, and half the neighbour's height. The neighbour's height comes from its near
     * edge, measured against the same baseline onDraw uses. With sizes 19 and 12 and a farthest
     * distance of 150, that edge is 30 away, the ratio is 0.8 and the height is 15, giving 9 + 12
     * + 7 = 28.
     */
    private val cycleScrollDistance: Int by lazy {
        val minItemHalf = computeItemSize(
            baseValueY + maxItemSize.height / 2 + space,
            baseValueY - maxItemSize.height / 2
        ).height / 2
        maxItemSize.height / 2 + space + minItemHalf
    }

    private val paint: Paint by lazy {
        Paint().apply {
            color = context.getColor(StringIds.scaleItemColor)
            style = Paint.Style.FILL
        }
    }

    private val stayCheckMs: Long = 1_000L
    /**
     * Each auto-scroll tick moves a quarter more than one cycle, so every tick steps at least one
     * value. With a cycle of 28 the step is 35; the remainders 7, 14 and 21 build up until the
     * fourth tick steps by two.
     */
    private val stayScrollMoveDistanceStep: Int by lazy { cycleScrollDistance * 5 / 4 }
    private val stayScrollIntervalMs: Long = 10L

    /**
     * Writes equal to the current value or outside minValue..maxValue are ignored.
     */
    var value: Int = 1000
        set(value) {
            if (field == value) return
            if (value > maxValue || value < minValue) return
            field = value
            postInvalidate()
        }

    var minValue: Int = 0
        set(value) {
            field = value
            postInvalidate()
        }

    var maxValue: Int = 1000
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Receives dragging true for each step during a drag or auto-scroll, and dragging false once
     * when a touch ends or is cancelled, even if the value did not change.
     */
    var onValueChanged: ((value: Int, dragging: Boolean) -> Unit)? = null

    /**
     * Height of the top and bottom strips that start auto-scroll when the finger stays in them.
     */
    private val stayAreaHeight: Int = 56.roundToInt()

    /**
     * Scales maxItemSize by the distance ratio, then clamps each side to the min..max item size,
     * so far-away bars keep minItemSize.
     */
    private fun computeItemSize(y: Int, baseLine: Int = baseValueY): Size {
        val ratio = computeRatio(y, baseLine)
        val width = (maxItemSize.width * ratio).toInt().coerceIn(minItemSize.width, maxItemSize.width)
        val height = (maxItemSize.height * ratio).toInt().coerceIn(minItemSize.height, maxItemSize.height)
        return Size(width, height)
    }

    private fun computeItemAlpha(y: Int, baseLine: Int = baseValueY): Int {
        val ratio = computeRatio(y, baseLine)
        // Adding 0.1 before clamping keeps the farthest bars at alpha 25 instead of invisible, and
        // makes any ratio of 0.9 or more fully opaque.
        return ((ratio + itemAlphaRatio).coerceIn(0f, 1f) * 255).toInt()
    }

    /**
     * Falls off linearly: 1 at the baseline, 0 at itemFarthestDistance or beyond; a distance of 75
     * out of 150 gives 0.5.
     */
    private fun computeRatio(y: Int, baseLine: Int = baseValueY): Float {
        val distance = abs(y - baseLine)
        val remainingDistance = itemFarthestDistance - distance
        if (remainingDistance < 0) return 0f
        return remainingDistance.toFloat() / itemFarthestDistance
    }

    private var lastY: Float? = null
    /**
     * Shift of the centered bar from baseValueY, which onDraw subtracts; it is kept within one
     * cycle by move and reset to zero when a drag ends or pushes past a bound.
     */
    private var currentValueCenterYOffset: Int = 0
    /**
     * Signed scroll distance accumulated since the last value step.
     */
    private var downScrollDistance: Int = 0
    /**
     * One finger pixel counts for 12% of the value range, but at least 1: a range of 0..1000 turns
     * a 1-pixel move into 120, over four cycles of 28.
     */
    private val scrollRatio: Float get() = max(1f, (maxValue - minValue) * 0.12f)
    private var stayCheckJob: Job? = null

    /**
     * Adds a drag delta, shifts the drawing offset and turns whole cycles of accumulated distance
     * into value steps in the delta's direction. Pushing further past a bound instead snaps the
     * bar back to center and clears the accumulator.
     */
    private fun move(deltaDistance: Int) {
        // 到头了直接恢复原状并结束，不执行移动逻辑
        if (value == maxValue && deltaDistance > 0 || value == minValue && deltaDistance < 0) {
            if (currentValueCenterYOffset != 0) {
                currentValueCenterYOffset = 0
                postInvalidate()
            }
            downScrollDistance = 0

            return
        }

        val totalScrollDistance = downScrollDistance + deltaDistance
        downScrollDistance = totalScrollDistance

        // Kotlin's % keeps the sign of the left operand, so the offset stays strictly within one
        // cycle either way and follows the drag direction.
        currentValueCenterYOffset =
            (currentValueCenterYOffset - deltaDistance) % cycleScrollDistance

        // Integer division truncates toward zero: with a cycle of 28, a total of 60 gives 2 steps
        // with remainder 4, and −60 gives 2 with −4.
        val itemCountBetweenLastValue = abs(totalScrollDistance / cycleScrollDistance)
        val remainder = totalScrollDistance % cycleScrollDistance
        DebugLog.debug(
            TAG,
            "downScrollDistance: $totalScrollDistance , deltaDistancec: $deltaDistance , currentValueCenterYOffset: $currentValueCenterYOffset , value: $value , count: $itemCountBetweenLastValue, remainder: $remainder" +
                    "cycleScrollDistance: $cycleScrollDistance"
        )
        // The step direction comes from this delta's sign, and the remainder carries partial
        // distance into the next move. If the new value falls outside the range,
        // updateValueDuringMoving drops it, but the remainder and haptic still apply.
        if (deltaDistance < 0 && itemCountBetweenLastValue > 0) {
            updateValueDuringMoving(value - itemCountBetweenLastValue)
            downScrollDistance = remainder
            HapticHelper.tryHaptic(this)
        }
        if (deltaDistance > 0 && itemCountBetweenLastValue > 0) {
            updateValueDuringMoving(value + itemCountBetweenLastValue)
            downScrollDistance = remainder
            HapticHelper.tryHaptic(this)
        }

        postInvalidate()
    }

    /**
     * Runs after each move event. Outside both strips any pending auto-scroll is cancelled; inside
     * one, a job starts only if none is active, so further moves within the strip do not restart
     * the one-second wait.
     */
    private fun stayCheckAndScroll(event: MotionEvent) {
        val area = when {
            topArea.contains(event.x.toInt(), event.y.toInt()) -> topArea
            bottomArea.contains(event.x.toInt(), event.y.toInt()) -> bottomArea
            else -> null
        }
        if (area == null) {
            cancelStayCheckAndScroll()
        } else {
            if (stayCheckJob?.isActive == true) {
                // do nothing
            } else {
                stayCheckJob = launch {
                    delay(stayCheckMs)
                    // The top strip steps the value down and the bottom strip steps it up; each
                    // loop ends at the bound, on cancellation (where delay also throws), or once
                    // the field no longer holds an active job.
                    if (area == topArea) {
                        while (value > minValue && stayCheckJob?.isActive == true) {
                            move(-stayScrollMoveDistanceStep)
                            delay(stayScrollIntervalMs)
                        }
                    } else {
                        while (value < maxValue && stayCheckJob?.isActive == true) {
                            move(stayScrollMoveDistanceStep)
                            delay(stayScrollIntervalMs)
                        }
                    }
                }
            }
        }
    }

    private fun cancelStayCheckAndScroll() {
        stayCheckJob?.cancel()
        // Clearing the field makes the loop check fail and lets the next stay check launch a fresh
        // job.
        stayCheckJob = null
    }

    /**
     * Reports each accepted step to onValueChanged with dragging true; equal or out-of-range
     * values are dropped silently.
     */
    private fun updateValueDuringMoving(newValue: Int) {
        if (value == newValue) return
        if (newValue > maxValue || newValue < minValue) return
        value = newValue
        if (lastY == null) {
            // 停下的时候矫正一波位置
            postInvalidate()
        }
        onValueChanged?.invoke(value, true)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true keeps the following move and up events coming to this view.
                lastY = event.y
                return true
            }

            // Ends a touch: snaps the offset, clears the accumulator and finger position, stops
            // auto-scroll and reports the final value, then falls through to super.onTouchEvent.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (currentValueCenterYOffset != 0) {
                    // 当前选中position不是居中的问题就扭转回去
                    currentValueCenterYOffset = 0
                    postInvalidate()
                }
                downScrollDistance = 0
                lastY = null
                cancelStayCheckAndScroll()
                onValueChanged?.invoke(value, false)
            }

            MotionEvent.ACTION_MOVE -> {
                // A move with no recorded down measures from y = 0; the scaled distance is
                // truncated to whole pixels.
                val distanceY = (event.y - (lastY ?: 0f)) * scrollRatio
                val deltaDistance = distanceY.toInt()
                lastY = event.y
                move(deltaDistance)
                stayCheckAndScroll(event)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    fun mockOnTouchEvent(event: MotionEvent) {
        // Queues the event so it is handled on the UI thread after pending work.
        post { onTouchEvent(event) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this, the auto-scroll coroutine would keep calling move after the view leaves
        // the window.
        cancelStayCheckAndScroll()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2
        val currentValueCenterY = baseValueY - currentValueCenterYOffset

        val currentItemSize = computeItemSize(currentValueCenterY)
        paint.alpha = computeItemAlpha(currentValueCenterY)
        val currentRect = RectF(
            centerX - currentItemSize.width / 2f,
            currentValueCenterY - currentItemSize.height / 2f,
            centerX + currentItemSize.width / 2f,
            currentValueCenterY + currentItemSize.height / 2f
        )
        // Using the bar height as the corner radius rounds the ends.
        canvas.drawRoundRect(
            currentRect,
            currentItemSize.height.toFloat(),
            currentItemSize.height.toFloat(),
            paint
        )

        // Logic to draw previous items
        var currentTop = currentValueCenterY - currentItemSize.height / 2 - space
        // Upper bars show value+1 upward. Each bar's bottom edge sits one gap above the previous
        // bar and is sized against a baseline half a max height below center, matching how
        // cycleScrollDistance sizes the neighbour; the loop stops at the top edge or maxValue.
        var i = value + 1
        while (currentTop >= 0 && i <= maxValue) {
            val prevItemSize = computeItemSize(currentTop, baseValueY + maxItemSize.height / 2)
            paint.alpha =
                computeItemAlpha(currentTop, baseValueY + maxItemSize.height / 2)
            val prevRect = RectF(
                centerX - prevItemSize.width / 2f,
                currentTop - prevItemSize.height.toFloat(),
                centerX + prevItemSize.width / 2f,
                currentTop.toFloat()
            )
            canvas.drawRoundRect(
                prevRect,
                prevItemSize.height.toFloat(),
                prevItemSize.height.toFloat(),
                paint
            )
            currentTop -= prevItemSize.height + space
            i++
        }

        // Logic to draw next items
        var currentBottom = currentValueCenterY + currentItemSize.height / 2 + space
        // Mirrors the upper loop for value−1 downward: each bar's top edge is sized against a
        // baseline half a max height above center, and the loop stops past the bottom edge or at
        // minValue.
        i = value - 1
        while (currentBottom <= height && i >= minValue) {
            val nextItemSize = computeItemSize(currentBottom, baseValueY - maxItemSize.height / 2)
            paint.alpha =
                computeItemAlpha(currentBottom, baseValueY - maxItemSize.height / 2)
            val nextRect = RectF(
                centerX - nextItemSize.width / 2f,
                currentBottom.toFloat(),
                centerX + nextItemSize.width / 2f,
                currentBottom + nextItemSize.height.toFloat()
            )
            canvas.drawRoundRect(
                nextRect,
                nextItemSize.height.toFloat(),
                nextItemSize.height.toFloat(),
                paint
            )
            currentBottom += nextItemSize.height + space
            i--
        }
    }
}
