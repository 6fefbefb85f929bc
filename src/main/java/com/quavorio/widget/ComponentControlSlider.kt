/*
 * Draws a horizontal slider: a rounded track, optional tick marks that split it into equal
 * segments, an optional filled bar up to the thumb, and a round thumb sized from the view's
 * shorter side. Values are kept as an offset from minValue in 0..totalValue(), and getCircleCenter
 * maps a value to a thumb x position while updateValue inverts that mapping for touches. A drag
 * runs through onTouchEvent and updateValue, which store the value, fire haptics and redraw.
 * onValueChange reports during the drag and onValueChangeLastTime only on release. With segment
 * above zero, release and setCurrentValue snap the value to the nearest segment boundary.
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
import app.ids.StringIds
import app.ids.StyleableRes
import app.util2.HapticHelper
import com.quavorio.log.DebugLog2
import com.quavorio.partyband.widget.DisplayUtils
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 控制组件
 */
open class ComponentControlSlider : View {
    companion object {
        const val TAG = "ComponentControlSlider"
    }

    /**
     * 占位的区间
     */
    private var segment: Int = 0

    /**
     * Whether the segment tick marks are drawn.
     */
    protected var showSegmentLines: Boolean = true
    /**
     * Blocks every touch when true; setEnabled overwrites it, so enabling the view lifts a block
     * set earlier by setDisableTouch.
     */
    private var disableTouch: Boolean = false

    /**
     * Starts at 0 and init resets it to 0; only setMinValue changes it.
     */
    private var minValue: Int = 0

    private var maxValue: Int = 100

    private var type: Type = Type.ContinuedValue

    /**
     * Offset from minValue, kept in 0..totalValue() by updateValue and setCurrentValue.
     */
    private var currentValue: Int = 0
    /**
     * Last value that passed the haptic check in updateValue, so staying on one value during a
     * drag does not vibrate again.
     */
    private var lastValue: Int = 0
    /**
     * Set on ACTION_DOWN and cleared on release; ACTION_DOWN returns it, and a false return means
     * the framework sends this view no further events of that gesture.
     */
    private var canDrag: Boolean = false
    /**
     * Draws green outlines around the view and the thumb when true.
     */
    private var debug: Boolean = false
    var onValueChange: ((value: Int) -> Unit)? = null
    /**
     * Called only on ACTION_UP or ACTION_CANCEL, after snapping, so it receives the final value of
     * a drag.
     */
    var onValueChangeLastTime: ((value: Int) -> Unit)? = null

    /**
     * Mapped from the valueStyle attribute by its number; ContinuedValue adds a filled bar from
     * the left edge to the thumb, while UnContinuedValue draws only the track, ticks and thumb.
     */
    enum class Type(val value: Int) {
        ContinuedValue(1), UnContinuedValue(2)
    }

    /**
     * Palette for one state; normalColors and disableColors are built once in init, and setEnabled
     * points currentColors at one of them.
     */
    private data class ColorProperties(
        val circleColor: Int,
        val circleBorderColor: Int,
        /** 背景色 */
        val bgColor: Int,
        /** 背景边框色 */
        val bgBorderColor: Int,
        /** 进度条前景色 */
        val contentColor: Int,
        /** 占位的区间颜色 */
        val segmentColor: Int,
    )

    /**
     * Shared by every draw step; each step sets style and color before drawing because the
     * previous step leaves its own values behind.
     */
    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    /**
     * 滚动圆的前景边框宽度
     */
    private var circleBorderWidth: Float = 0f

    /**
     * 进度条边框宽度
     */
    private var bgBorderWidth: Float = 0f

    /**
     * 占位的区间高度
     */
    private var segmentHeight: Float = 0f

    /**
     * 占位的区间宽度
     */
    private var segmentWidth: Float = 0f
    private lateinit var normalColors: ColorProperties
    private lateinit var disableColors: ColorProperties
    private lateinit var currentColors: ColorProperties
    private var hasStep = false

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(context, attributeSet)
    }

    /**
     * On ACTION_DOWN, asks the parent not to intercept, so a scrolling container does not take
     * over a horizontal drag; the framework clears this request when the gesture ends.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        if (event.action == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(event)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        var debugColor = 0
        try {
            // With the null attrs passed by the one-argument constructor, the array holds only
            // defaults, so the fields take the default values given in these calls.
            val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.ComponentControlSlider)
            minValue = 0
            maxValue = typedArray.getInt(StyleableRes.ComponentControlSlider_maxValue, maxValue)
            currentValue = typedArray.getInt(StyleableRes.ComponentControlSlider_currentValue, 0)
            segment = typedArray.getInt(StyleableRes.ComponentControlSlider_segment, 0)
            debug = typedArray.getBoolean(StyleableRes.ComponentControlSlider_debug, false)
            // The debug color becomes the normal track border color, falling back to the
            // sliderSegment color when the attribute is absent.
            debugColor = typedArray.getColor(StyleableRes.ComponentControlSlider_debugColor, context.getColor(StringIds.sliderSegment))
            val valueIndex = typedArray.getInt(StyleableRes.ComponentControlSlider_valueStyle, Type.ContinuedValue.value)
            // valueStyle 2 selects UnContinuedValue; 1 or any unknown number falls back to
            // ContinuedValue.
            type =
                Type.entries.find { it.value == valueIndex } ?: Type.ContinuedValue
            typedArray.recycle()
        } catch (t: Throwable) {
            // An error while reading attributes is only printed, and fields already read keep
            // their new values.
            t.printStackTrace()
        }

        // Sizes convert from dp once at construction: the thumb ring is 4dp thick and each tick is
        // 2dp wide by 4dp tall.
        circleBorderWidth = DisplayUtils.dpToPx(4f, context)
        bgBorderWidth = DisplayUtils.dpToPx(1.5f, context)

        segmentHeight = DisplayUtils.dpToPx(4f, context)
        segmentWidth = DisplayUtils.dpToPx(2f, context)

        normalColors = ColorProperties(
            circleColor = context.getColor(StringIds.sliderCircle),
            circleBorderColor = context.getColor(StringIds.sliderActive),
            bgColor = Color.TRANSPARENT,
            bgBorderColor = debugColor,
            contentColor = context.getColor(StringIds.sliderActive),
            segmentColor = context.getColor(StringIds.sliderSegment)
        )
        disableColors = ColorProperties(
            circleColor = context.getColor(StringIds.sliderCircleDisabled),
            circleBorderColor = context.getColor(StringIds.sliderDisabled),
            bgColor = Color.TRANSPARENT,
            bgBorderColor = context.getColor(StringIds.sliderDisabled),
            contentColor = context.getColor(StringIds.sliderDisabled),
            segmentColor = context.getColor(StringIds.sliderDisabled)
        )
        currentColors = normalColors
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        initData()
    }

    private fun initData() {

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false also refuses ACTION_DOWN, so a blocked slider receives none of the rest
        // of the gesture.
        if (disableTouch) return false
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 接触点在圆内开启滑动
                canDrag = abs(getCircleCenter().first - x) <= getCircleRadius()
                DebugLog2.info(TAG) { "onTouchEvent ACTION_DOWN=$currentValue canMove=$canDrag" }
                return canDrag
            }

            MotionEvent.ACTION_MOVE -> {
                updateValue(x)
                // With segment 4 and total 100, the rounded step is 25, so listeners hear only 0,
                // 25, 50, 75 and 100 while dragging, though the thumb follows every value.
                if (segment > 0) {
                    val step = totalValue() * 1f / segment
                    if ((currentValue % step.roundToInt()) == 0) {
                        onValueChange?.invoke(currentValue)
                    }
                } else {
                    onValueChange?.invoke(currentValue)
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                canDrag = false
                if (segment > 0) {
                    val step = totalValue() * 1f / segment
                    // Snaps to the nearest segment. For total 100 and segment 3, step is 33.33;
                    // value 50 gives 1.5, which rounds to 2, then 2 × 33.33 rounds to 67.
                    val segmentValue = currentValue / step
                    val displayValue = (segmentValue.roundToInt() * step).roundToInt()
                    // Vibrates only when snapping actually moved the value.
                    if (displayValue != currentValue) {
                        HapticHelper.tryHaptic(this)
                    }
                    currentValue = displayValue
                    DebugLog2.info(TAG) { "step=$step segmentValue=$segmentValue currentValue=$currentValue" }
                }
                invalidate()
                // Both listeners fire on release even when the value has not changed since the
                // last move.
                onValueChange?.invoke(currentValue)
                onValueChangeLastTime?.invoke(currentValue)
                return true
            }

            else -> {
                return super.onTouchEvent(event)
            }
        }
    }

    private fun updateValue(touchX: Float) {
        // Inverse of getCircleCenter: the track between the two thumb-radius margins is split into
        // totalValue() cells. For width 300, height 40 and total 100, the radius is 20 and a cell
        // is 2.6, so touch x 150 gives (150 - 20) / 2.6 = 50.
        val cellWidth = (width - getCircleRadius() * 2) / (totalValue() * 1f)
        val circleRadius = getCircleRadius()
        // toInt truncates toward zero and coerceIn clamps, so touches left of the first cell give
        // 0 and touches right of the last give totalValue().
        val newValue = ((touchX - circleRadius) / cellWidth).toInt().coerceIn(0, totalValue())

        currentValue = newValue

        // Without segments every new value vibrates; with them, only values on a multiple of the
        // rounded step do.
        val needTriggerHaptic = if (segment > 0) {
            val step = totalValue() * 1f / segment
            if ((currentValue % step.roundToInt()) == 0) {
                true
            } else false
        } else {
            true
        }
        if (needTriggerHaptic) {
            // lastValue moves even when no vibration fires, so resting on a boundary does not
            // vibrate repeatedly.
            if (lastValue != currentValue) {
                HapticHelper.tryHaptic(this)
            }
            lastValue = currentValue
        }
        DebugLog2.debug(TAG) { "currentValue=$currentValue" }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The background is drawn first so the thumb covers the track, ticks and filled bar.
        drawBackGround(canvas)
        drawSliderCircle(canvas)
        if (debug) {
            paint.color = Color.GREEN
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        }
    }

    private fun drawBackGround(canvas: Canvas) {
        paint.color = currentColors.bgColor
        paint.style = Paint.Style.FILL
        // The track spans the width minus the border on both sides and 75% of the height, centered
        // in the view.
        val drawWidth = width - bgBorderWidth * 2
        val drawHeight = height * .75f

        val left = (width - drawWidth) / 2
        val top = (height - drawHeight) / 2
        val right = left + drawWidth
        val bottom = top + drawHeight

        // The corner radius is at least half the shorter side, which the canvas scales down to
        // fit, so the track ends are fully round.
        val rr = Math.min(drawWidth, drawHeight)
        canvas.drawRoundRect(left, top, right, bottom, rr, rr, paint)

        paint.color = currentColors.bgBorderColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = bgBorderWidth
        canvas.drawRoundRect(left, top, right, bottom, rr, rr, paint)
        // Ticks sit on segment boundaries: starting at the value-0 center, each step adds (width -
        // 2 × radius) / segment. For width 300, radius 20 and 4 segments, they fall at 85, 150 and
        // 215, the positions of values 25, 50 and 75. Index 0 is skipped, so segment - 1 ticks are
        // drawn.
        if (segment > 0 && showSegmentLines) {
            val segmentWidth = segmentWidth
            val segmentHeight = segmentHeight
            var left = getCircleCenter(0).first
            var top = (height - segmentHeight) / 2

            val space = (width - getCircleRadius() * 2 - segment * segmentWidth) / segment
            paint.style = Paint.Style.FILL
            paint.color = currentColors.segmentColor
            for (i in 0..<segment) {
                if (i != 0) {
                    canvas.drawRoundRect(
                        left,
                        top,
                        left + segmentWidth,
                        top + segmentHeight,
                        segmentWidth,
                        segmentWidth,
                        paint
                    )
                }
                left += (segmentWidth + space)
            }
        }

        when (type) {
            Type.UnContinuedValue -> return
            Type.ContinuedValue -> {
                paint.color = currentColors.contentColor
                // The bar width equals the thumb center x, so the bar runs from the left border to
                // just past the thumb center, where the thumb covers its end.
                val rectW = getCircleCenter().first
                paint.style = Paint.Style.FILL

                val drawHeight = height * 0.75f

                val rectX = bgBorderWidth
                val rectY = (height - drawHeight) / 2

                val rr = Math.min(rectW, drawHeight)
                canvas.drawRoundRect(rectX, rectY, rectX + rectW, rectY + drawHeight, rr, rr, paint)
            }
        }
    }

    /**
     * Size of the range; also the number of cells the track is split into and the divisor in every
     * value-to-pixel conversion.
     */
    fun totalValue(): Int {
        return maxValue - minValue
    }

    private fun drawSliderCircle(canvas: Canvas) {
        // 中心点和半径
        val radius = getCircleRadius()
        val (cx, cy) = getCircleCenter()

        paint.style = Paint.Style.FILL
        paint.color = currentColors.circleBorderColor
        // Draws an outer circle in the border color, then an inner circle smaller by
        // circleBorderWidth, leaving a ring of that width.
        canvas.drawCircle(cx, cy, radius, paint)
        paint.color = currentColors.circleColor
        canvas.drawCircle(cx, cy, radius - circleBorderWidth, paint)

        if (debug) {
            paint.color = Color.GREEN
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f
            canvas.drawCircle(cx, cy, radius, paint)
        }
    }

    private fun getCircleRadius(): Float {
        // Half the shorter side, so on a wide slider the thumb fills the view's height.
        return Math.min(width, height) / 2f
    }

    private fun getCircleCenter(): Pair<Float, Float> {
        return getCircleCenter(currentValue)
    }

    private fun getCircleCenter(value: Int): Pair<Float, Float> {
        val radius = getCircleRadius()
        // Value 0 puts the center one radius from the left edge and totalValue() one radius from
        // the right. With width 300, height 40 and total 100, value 50 lands at 20 + 50 × 2.6 =
        // 150.
        val cx = radius + (value * ((width - radius * 2f) / (totalValue() * 1f)))
        val cy = height / 2f
        return cx to cy
    }

    fun setCurrentValue(value: Int) {
        // Takes a value in minValue..maxValue and keeps it, as a drag does, as the offset from
        // minValue; listeners and currentValue() report that offset.
        currentValue = value.coerceIn(minValue, maxValue) - minValue
        // Snaps with the same rounding as a release, but without haptics or listener calls.
        if (segment > 0) {
            val step = totalValue() * 1f / segment
            val displayValue = ((currentValue / step).roundToInt() * step).roundToInt()
            currentValue = displayValue
        }
        invalidate()
    }

    fun currentValue(): Int {
        return currentValue
    }

    /**
     * Changes only the stored bound; currentValue keeps its stored offset, so it is not rescaled
     * or re-clamped.
     */
    fun setMinValue(minValue: Int) {
        this.minValue = minValue
        invalidate()
    }

    fun setMaxValue(maxValue: Int) {
        this.maxValue = maxValue
        invalidate()
    }

    fun setType(type: Type) {
        this.type = type
        invalidate()
    }

    /**
     * Blocks touch without switching the palette, unlike setEnabled.
     */
    fun setDisableTouch(disableTouch: Boolean) {
        this.disableTouch = disableTouch
    }

    /**
     * Disabling blocks touch and switches to the disabled palette; enabling clears any block set
     * by setDisableTouch.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        disableTouch = !enabled
        currentColors = if (enabled) normalColors else disableColors
        invalidate()
    }
}
