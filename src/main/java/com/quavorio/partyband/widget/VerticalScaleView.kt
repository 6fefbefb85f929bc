/*
 * Draws a vertical picker of maxValue + 1 rounded bars that shrink and fade with distance from a
 * reference line, and turns drags into a whole-number value. All scrolling lives in offsetY, and
 * valueToOffsetY and offsetYToValue convert between that offset and the internal index
 * currentValue. The reverse flag decides whether callers see currentValue or maxValue minus it.
 * Touch moves offsetY directly, a coroutine started on finger down keeps scrolling while the
 * finger rests near the top or bottom edge, and an optional fling decays after release; every
 * change goes out through onValueChange and is redrawn. Layout must run before the offset means
 * anything, since referLineY and the bar sizes are computed there.
 */
package com.quavorio.partyband.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import res.R
import app.util2.HapticHelper
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.quavorio.partyband.widget.DisplayUtils.dpToPx

class VerticalScaleView : View, CoroutineScope {

    companion object {
        const val TAG = "VerticalScaleView"
        const val MAX_VALUE_DEFAULT = 50
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private val viewJob = SupervisorJob()
    /**
     * Coroutines run on the main thread, so the stay-check and fling loops change offsetY and
     * currentValue on the same thread as touch handling and drawing; the SupervisorJob keeps one
     * failed child from cancelling the others.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + viewJob

    /**
     * When true, callers see and set maxValue minus the internal index, so with maxValue 50 an
     * index of 10 is reported as 40.
     */
    var reverse: Boolean = true
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * Internal index of the bar at the reference line, clamped to minValue..maxValue by the touch,
     * stay-scroll and setter paths.
     */
    private var currentValue = 0
    private var enableFling: Boolean = false
    /**
     * Pixel shift applied to every bar; a positive change (dragging down) lowers the index and a
     * negative one raises it.
     */
    private var offsetY = 0f
    private var referLineY = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var lastY = 0f
    var maxValue: Int = 0
        set(value) {
            field = value
            postInvalidate()
        }
    var minValue: Int = 0
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * Lets only the first layout place offsetY from currentValue; later layouts keep the scroll
     * position.
     */
    private var first = true
    private var debug = true
    private var actionDownTime = System.currentTimeMillis()
    private var itemMaxWidth = 0f
    private var itemMinWidth = 0f
    private var itemViewHeight = 0f
    private var itemMaxHeight = 0f
    private var itemMinHeight = 0f
    /**
     * Index from the previous step, used to fire a haptic only on change and to stop drags at
     * either end.
     */
    private var lastValue = 0
    private var flingJob: Job? = null
    private var startStayCheckJob: Job? = null
    /**
     * Milliseconds the finger has rested in each fast-scroll strip, counted in 16 ms ticks by the
     * stay-check loop and reset to zero on leaving the strip.
     */
    private var inTopAreaStartTime = 0L
    private var inBottomAreaStartTime = 0L
    private var fastScrollTopArea: RectF = RectF(0f, 0f, 0f, 0f)
    private var fastScrollBottomArea: RectF = RectF(0f, 0f, 0f, 0f)
    private var fastScrollAreaHeight = 0f
    private var downX = 0f
    private var downY = 0f
    /**
     * Receives the caller-facing value (after reverse), maxValue, whether the change came from
     * touch, and whether scrolling is still going on.
     */
    var onValueChange: ((originValue: Int, maxValue: Int, isTouching: Boolean, isMoving: Boolean) -> Unit)? =
        null
    private var spaceHeight = 0f
    /**
     * True between finger down and up; while set, value assignments do not snap offsetY, so a
     * programmatic set cannot move the bars under the finger.
     */
    @Volatile
    private var inOperation = false
    private var inTopArea = false
    private var inBottomArea = false

    private val paint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
        strokeCap = Paint.Cap.ROUND
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // minValue is still 0 here, so the value attribute defaults to 0 and maxValue defaults to
        // 50.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalScaleView)
        maxValue = typedArray.getInt(R.styleable.VerticalScaleView_maxValue, MAX_VALUE_DEFAULT)
        debug = typedArray.getBoolean(R.styleable.VerticalScaleView_debug, false)
        currentValue = typedArray.getInt(R.styleable.VerticalScaleView_value, minValue)
        typedArray.recycle()

        spaceHeight = dpToPx(10f, context)
        itemViewHeight = dpToPx(19f, context)

        fastScrollAreaHeight = dpToPx(60f, this.context)
        if (debug) {
            Log.i(TAG, "init value=$currentValue max=$maxValue min=$minValue")
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelStayCheck()
        flingJob?.cancel()
        // cancelChildren leaves viewJob itself active, so launch still works if the view is
        // attached again.
        viewJob.cancelChildren()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Recomputed on every layout because bar sizes, the fast-scroll strips and referLineY all
        // depend on the view's width and height.
        initData()
        if (first) {
            first = false
            if (!inOperation) {
                offsetY = -valueToOffsetY(currentValue)
            }
        }
    }

    private fun initData() {
        centerX = width / 2f
        centerY = height / 2f

        // Bars range from 30% to 100% of the item height and from 40% to 85% of the view width;
        // the reference line sits one and a half bar heights above center.
        itemMinHeight = itemViewHeight * 0.3f
        itemMaxHeight = itemViewHeight
        itemMinWidth = width * 0.4f
        itemMaxWidth = width * 0.85f

        referLineY = centerY - itemMaxHeight * 1.5f
        fastScrollTopArea = RectF(0f, 0f, width.toFloat(), fastScrollAreaHeight)
        fastScrollBottomArea = RectF(0f, height - fastScrollAreaHeight, width.toFloat(), height.toFloat())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                flingJob?.cancel()
                inOperation = true
                lastY = event.y
                downX = x
                downY = y
                actionDownTime = System.currentTimeMillis()
                cancelStayCheck()
                startStayCheck()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                inOperation = true
                // Finger delta since the last handled move; positive when dragging down, which
                // lowers the index.
                val moveY = y - lastY

                // Inside a fast-scroll strip the drag itself is ignored and only the flag is set,
                // leaving the stay-check loop to scroll.
                if (fastScrollTopArea.contains(x, y)) {
                    inTopArea = true
                    return true
                } else {
                    inTopArea = false
                    inTopAreaStartTime = 0L
                }
                if (fastScrollBottomArea.contains(x, y)) {
                    inBottomArea = true
                    return true
                } else {
                    inBottomArea = false
                    inBottomAreaStartTime = 0L
                }

                val nextShowValue = offsetYToValue(offsetY + moveY)
                // Already at an end and the move would not change the index, so offsetY is kept
                // and the bars cannot be pulled past the first or last one.
                if (lastValue == nextShowValue && (lastValue == minValue || lastValue == maxValue)) {
                    return true
                }

                // offsetYToValue only returns 0 through maxValue, so this check matters when
                // minValue is above 0; the index is still clamped on the next line.
                val valueCouldScroll = nextShowValue in minValue..maxValue
                if (valueCouldScroll) {
                    offsetY += moveY
                }
                currentValue = nextShowValue.coerceIn(minValue, maxValue)

                if (currentValue != lastValue) {
                    HapticHelper.tryHaptic(this)
                }
                lastValue = currentValue
                lastY = event.y
                notifyOnValueChange(true, true)
                invalidate()
                return true
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                inOperation = false
                // Fling velocity is measured over the whole gesture, from the down position and
                // time to the release.
                startFlingIfAvailable(downY, y)
                lastY = 0f
                downX = 0f
                downY = 0f
                cancelStayCheck()
                notifyOnValueChange(true, false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun notifyOnValueChange(isActive: Boolean, isMoving: Boolean) {
        onValueChange?.invoke(if (reverse) maxValue - currentValue else currentValue, maxValue, isActive, isMoving)
    }

    private fun cancelStayCheck() {
        startStayCheckJob?.cancel()
        inTopArea = false
        inTopAreaStartTime = 0L
        inBottomArea = false
        inBottomAreaStartTime = 0L
    }

    // Keeps scrolling while the finger rests in a fast-scroll area for more than a second.
    private fun startStayCheck() {
        // Started on every finger down and cancelled on up, cancel or detach, so one loop spans
        // the whole gesture. With 16 ms ticks the threshold is passed on the 63rd tick (1008 ms);
        // after that each tick moves 30 px, roughly 1875 px per second, raising the index in the
        // top strip and lowering it in the bottom one.
        startStayCheckJob?.cancel()
        val delayTime = 16L
        val offset = 30
        startStayCheckJob = launch {
            while (isActive) {
                delay(delayTime)
                if (inTopArea) {
                    inTopAreaStartTime += delayTime
                    if (inTopAreaStartTime > 1000 && currentValue < maxValue) {
                        stayScroll(-1 * offset)
                    }
                } else if (inBottomArea) {
                    inBottomAreaStartTime += delayTime
                    if (inBottomAreaStartTime > 1000 && currentValue > minValue) {
                        stayScroll(1 * offset)
                    }
                }
            }
        }
    }

    private fun stayScroll(moveY: Int) {
        // Mirrors the drag step in onTouchEvent, so held scrolling and dragging clamp, vibrate and
        // report alike.
        val nextShowValue = offsetYToValue(offsetY + moveY)
        val valueCouldScroll = nextShowValue in minValue..maxValue
        if (valueCouldScroll) {
            offsetY += moveY
        }
        currentValue = nextShowValue.coerceIn(minValue, maxValue)
        if (currentValue != lastValue) {
            HapticHelper.tryHaptic(this)
        }
        lastValue = currentValue
        notifyOnValueChange(true, true)
        invalidate()
    }

    private fun startFlingIfAvailable(downY: Float, y: Float) {
        // Without fling, the release only reports the final value with isMoving false and redraws.
        if (!enableFling) {
            return
        }
        val duration = System.currentTimeMillis() - actionDownTime
        // Pixels per second over the whole gesture, for example 300 px in 150 ms gives 2000.
        val velocity = (y - downY) / duration * 1000
        if (abs(velocity) > 1500 && currentValue != minValue && currentValue != maxValue) {
            flingJob?.cancel()
            flingJob = launch {
                // Each 50 ms step moves flingSpeed divided by 3, 5, 7 and so on; at velocity 2000
                // the steps are 66, 40, 28, 22, 18, 15, 13, 11, 10, 9 and 8 px, and the loop ends
                // after the 8.
                val flingSpeed = velocity / 10
                var delayTime = 1
                while (isActive) {
                    delay(50)
                    delayTime += 2
                    val flingOffset = (flingSpeed / delayTime).toInt()
                    offsetY += flingOffset
                    currentValue = offsetYToValue(offsetY)
                    if (currentValue != lastValue) {
                        HapticHelper.tryHaptic(this@VerticalScaleView)
                    }
                    lastValue = currentValue
                    value = currentValue
                    notifyOnValueChange(true, true)
                    this@VerticalScaleView.invalidate()
                    if (abs(flingOffset) <= 8) {
                        cancel()
                        return@launch
                    }
                }
            }
        } else {
            value = currentValue
            notifyOnValueChange(true, false)
            invalidate()
        }
    }

    /**
     * Caller-facing value; the setter posts to the UI thread, maps through reverse, clamps, and
     * snaps offsetY unless a finger is down.
     */
    var value: Int
        get() = if (reverse) maxValue - currentValue else currentValue
        set(value) {
            post {
                val nextShowValue = if (reverse) maxValue - value else value
                currentValue = nextShowValue.coerceIn(minValue, maxValue)
                if (!inOperation) {
                    offsetY = -valueToOffsetY(currentValue)
                }
                notifyOnValueChange(false, false)
                invalidate()
            }
        }

    /**
     * Linear search for the first index whose offset is not above the given one, capped at
     * maxValue; an offsetY of 0 returns 0. Each step recomputes valueToOffsetY from the start, so
     * the cost grows with the square of the index.
     */
    private fun offsetYToValue(offsetY: Float): Int {
        var origin = 0
        while (-valueToOffsetY(origin) > offsetY) {
            origin++
            if (origin >= maxValue) {
                break
            }
        }
        return origin
    }

    /**
     * Sums bar height plus spacing for the first value bars, sizing each with the top-region
     * factors by its distance from referLineY. With 19 px bars and 10 px spacing, index 1 gives
     * 26.15 (bar 16.15) and index 2 gives 48.38.
     */
    private fun valueToOffsetY(value: Int): Float {
        var sumHeight = referLineY
        var offset = 0f
        for (i in 1..value) {
            val distanceToRefLine = abs(referLineY - (sumHeight + itemMaxHeight))
            val (_, itemHeight) = caculatorItemWidthHeight(distanceToRefLine, true)
            sumHeight += (itemHeight + spaceHeight)
            offset += (itemHeight + spaceHeight)
        }
        return offset
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawNewItems(canvas)
        if (debug) {
            // Debug overlay: view bounds, both fast-scroll strips, the reference point and line,
            // and the center y with the current index.
            paint.color = Color.GREEN
            paint.style = Paint.Style.STROKE
            canvas.drawRect(0f, 0f + scrollY, width.toFloat(), height.toFloat() + scrollY, paint)
            canvas.drawRect(fastScrollTopArea, paint)
            canvas.drawRect(fastScrollBottomArea, paint)

            paint.color = Color.GREEN
            paint.style = Paint.Style.FILL
            paint.strokeWidth = dpToPx(4f, context)
            canvas.drawPoint(centerX, referLineY, paint)

            paint.textAlign = Paint.Align.LEFT
            canvas.drawText(
                "${centerY.toInt()},$currentValue",
                centerX + paint.strokeWidth,
                centerY + scrollY,
                paint
            )

            paint.color = Color.RED
            paint.strokeWidth = 2f
            canvas.drawLine(0f, referLineY, width.toFloat(), referLineY, paint)
        }
    }

    // Items shrink the farther they are from the reference line.
    private fun caculatorItemWidthHeight(distanceToRefreY: Float, isTopRegion: Boolean): Pair<Float, Float> {
        // Bars above the line shrink faster. With a 200 px wide view (170 max, 80 min) and 19 px
        // bars, a distance of 30 above the line gives width 122 and height 14.5, and the same
        // distance below gives 125 and 16.
        val widthReduceFactor = if (isTopRegion) 1.6f else 1.5f
        val heightReduceFactor = if (isTopRegion) 0.15f else 0.1f

        val itemWidth =
            (itemMaxWidth - distanceToRefreY * widthReduceFactor).coerceIn(itemMinWidth, itemMaxWidth)
        val itemHeight = (itemMaxHeight - distanceToRefreY * heightReduceFactor).coerceIn(itemMinHeight, itemMaxHeight)
        return Pair(itemWidth, itemHeight)
    }

    private fun drawNewItems(canvas: Canvas) {
        // Lays out all maxValue + 1 bars from referLineY shifted by offsetY, sizing each by its
        // own distance, so bars get smaller and closer together away from the line.
        var sumHeight = referLineY
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        for (i in 0..maxValue) {
            val itemTop = sumHeight + offsetY
            val isTopRegion = itemTop - referLineY < 0
            val distanceToRefLine = abs(itemTop - referLineY)
            val (width, height) = caculatorItemWidthHeight(distanceToRefLine, isTopRegion)
            val paddingLeft = (getWidth() - width) / 2
            // Fade scales distance against half the view height; at height 400 a distance of 100
            // gives percent 127, so alpha is 153 above the line and 213 below.
            val percent = (distanceToRefLine / (getHeight() / 2f) * 255f).toInt()
            val alpha = if (isTopRegion) (280 - percent).coerceIn(0, 255)
            else (340 - percent).coerceIn(0, 255)
            paint.color = Color.argb(alpha, 255, 255, 255)
            // Only bars whose top edge lies within the view are drawn, but every bar still
            // advances sumHeight so later bars keep their place.
            if (itemTop >= 0 && itemTop <= getHeight()) {
                canvas.drawRoundRect(paddingLeft, itemTop,paddingLeft + width, itemTop + height, height, height, paint)
            }
            sumHeight += (height + spaceHeight)
        }
    }


}
