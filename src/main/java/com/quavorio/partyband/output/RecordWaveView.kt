/*
 * Draws a live audio-level indicator: a dotted horizontal line while Idle, and a row of rounded
 * vertical bars while SoundDetecting or Recording, tinted per state. On first layout the bar count
 * and gap are fitted to the view width once, and a random height is picked for each bar, also
 * once. Setting state starts or stops a looping ValueAnimator. The animator's factor makes even
 * and odd bars grow and shrink in turn. Every state change and every animator tick calls
 * postInvalidate, and onDraw picks what to paint from the current state.
 */
package com.quavorio.partyband.output

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.quavorio.roundToInt
import kotlin.math.max
import kotlin.random.Random
import res.R

class RecordWaveView : View {
    companion object {
        const val TAG = "RecordWaveView"
    }

    /**
     * Lower bound on the measured height, applied in onMeasure even when the parent offers less.
     */
    private val minHeight = 30.roundToInt()

    //每条声波的绘制width
    private val valueDrawW = 4.roundToInt()

    //每条声波之间的最小间距,实际间距会根据view的width决定，所以maxValueSize和valueSpace这两个数值都是动态计算的
    private val minSpace = 6.roundToInt()

    //总共多少条声波,根据minSpace计算出来的
    private var maxValueSize = 0

    //默认状态下的虚线
    private val dashLinePaint by lazy {
        // With a zero-length dash and a gap of 12.roundToInt(), the round cap turns each dash into
        // a dot one stroke-width wide.
        Paint().apply {
            color = context.getColor(R.color.c_dadadc)
            strokeWidth = 4.roundToInt().toFloat()
            strokeCap = Paint.Cap.ROUND
            pathEffect = DashPathEffect(floatArrayOf(0f, 12.roundToInt().toFloat()), 0f)
        }
    }

    //每条声波间距离
    private val valueSpace: Float by lazy {
        // Starts from as many bars as fit edge to edge and removes one at a time until the spare
        // width per gap reaches minSpace. With valueDrawW 4, minSpace 6 and width 100: innerW is
        // 92, and it stops at 8 bars with a gap of (92 - 32) / 9 ≈ 6.67. The lazy value is
        // computed only once, so later width changes keep the first result.
        val innerW = width - valueDrawW * 2
        var size = innerW / valueDrawW
        var space = 0f
        while (space < minSpace) {
            val nextSize = size - 1
            if (nextSize <= 0) {
                size = nextSize
                break
            }
            space = (innerW - (valueDrawW * nextSize)).toFloat() / size
            size = nextSize
        }
        // The stored count is the loop's size plus two, so 10 in the example above.
        size += 2
        maxValueSize = size
        space
    }

    private var valueScaleAnimator: ValueAnimator? = null

    //声波动画的缩放系数
    private var valueScaleFactor: Float = 1.0f
    private val animDurationMs = 500L
    private val animScaleRange = 0.5f..1.0f
    private val fillPaint = Paint()

    /**
     * Each bar gets a fixed random height in [12.roundToInt(), height). It reads maxValueSize, so
     * valueSpace must already have run, or the list is empty for good.
     */
    private val values: MutableList<Int> by lazy {
        mutableListOf<Int>().apply {
            for (i in 0 until maxValueSize) {
                add(Random.nextInt(12.roundToInt(), height))
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Setting the same value again does nothing. Idle stops the pulse, and both active states may
     * start it; every real change schedules a redraw.
     */
    var state: RWVState = RWVState.Idle
        set(value) {
            if (value == field) {
                return
            }
            field = value

            when (value) {
                RWVState.Idle -> releaseAnim()
                RWVState.Recording, RWVState.SoundDetecting -> {
                    if (animation == null) {
                        buildStartAnimator()
                    }
                }
            }

            postInvalidate()
        }

    private fun buildStartAnimator() {
        releaseAnim()
        // Runs the scale from 0.5 to 1.0 and back every 500 ms, without end, until releaseAnim
        // cancels it.
        valueScaleAnimator = ValueAnimator.ofFloat(animScaleRange.start, animScaleRange.endInclusive).apply {
            duration = animDurationMs
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                valueScaleFactor = it.animatedValue as Float
                postInvalidate()
            }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the offered sizes as they are, but raises the height to at least minHeight.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            max(MeasureSpec.getSize(heightMeasureSpec), minHeight)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Touching the lazy value here fixes the gap and sets maxValueSize before onDraw first
        // builds values.
        valueSpace
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (state) {
            RWVState.Idle -> {
                canvas.drawLine(dashLinePaint.strokeWidth, (height / 2f), width - dashLinePaint.strokeWidth, (height / 2f), dashLinePaint)
            }
            RWVState.SoundDetecting -> drawValues(canvas, context.getColor(R.color.c_008cb4))
            RWVState.Recording -> drawValues(canvas, context.getColor(R.color.c_e79726))
        }
    }

    private fun drawValues(canvas: Canvas, color: Int) {
        var startX: Float = valueDrawW / 2f
        val centrosymmetryY: Float = (height / 2f)
        fillPaint.color = color
        // Even bars use the factor and odd bars use 1.5 minus it, so they move in opposite
        // directions. A factor of 0.7 gives even bars 0.7 and odd bars 0.8.
        values.forEachIndexed { index, value ->
            //偶数条声波放大,奇数条声波缩小
            val vScaleF = if (index % 2 == 0) valueScaleFactor else (animScaleRange.start + animScaleRange.endInclusive - valueScaleFactor)
            // Each bar is centred on startX and on the vertical middle, with half its scaled
            // height above the middle and half below.
            canvas.drawRoundRect(
                startX - valueDrawW / 2f, centrosymmetryY - (value * vScaleF / 2f),
                startX + valueDrawW / 2f, centrosymmetryY + (value * vScaleF / 2f),
                valueDrawW.toFloat(), valueDrawW.toFloat(), fillPaint
            )
            startX += valueDrawW + valueSpace
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator so it no longer posts redraws for a view that has left the window.
        releaseAnim()
    }

    private fun releaseAnim() {
        valueScaleAnimator?.run {
            // Removing the listeners before cancel keeps a final update from changing
            // valueScaleFactor or invalidating.
            removeAllUpdateListeners()
            cancel()
        }
    }
}
