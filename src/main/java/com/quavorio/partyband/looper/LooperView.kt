/*
 * Draws a looper track as rows of rounded bars with random heights, plus play and record cursors,
 * and lets the user drag two trim handles during freehand playback. Callers drive it through the
 * start* methods, which move `state` through the LVState values and shift bar heights between
 * three lists: values1 is the base layer, values2 an overlay shown during playback, and values3
 * the take revealed during recording. updateCursorByFraction moves the shared cursor x, which the
 * draw routines compare against to colour, hide or disable bars. Layout sets the bar count and
 * spacing, so lists generated before the first layout come out empty because maxValueSize is still
 * 0. When a trim drag ends, onFreehandTrim receives the new range in milliseconds.
 */
package com.quavorio.partyband.looper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View

import com.quavorio.roundToInt

import res.Colors
import res.Dimens
import res.Drawables
import res.Fonts

import androidx.core.content.res.ResourcesCompat

import kotlin.random.Random
import kotlin.random.nextInt

class LooperView : View {

    companion object {
        const val TAG = "LooperView"
        /**
         * Number of drum boxes drawn until changeDrumBarSize is called, and the count reset()
         * returns to.
         */
        const val DEFAULT_DRUM_BAR_SIZE = 1
        /**
         * Box-count threshold: above it bars are drawn narrower so more fit, and crossing it in
         * either direction regenerates the non-empty bar lists.
         */
        const val CHANGE_VALUE_DRAW_W_DRUM_BAR_SIZE = 8
        /**
         * Fractions of the value area width; 0..1 means nothing is trimmed, and drawTrimWidgets
         * shows the normal handles only for this exact range.
         */
        private val DEFAULT_ACTIVE_RANGE = 0.0f..1f
        /**
         * Smallest span, in milliseconds, a trim drag may leave between the handles; with the 60
         * 000 ms default that is 1/60 of the width.
         */
        const val MIN_TRIM_DURATION_MS = 1000
        const val DEFAULT_DURATION_MS = 60_000
        /**
         * During freehand recording with a new take, a total at or above this turns the end-time
         * label red.
         */
        const val WARING_DURATION_MS = 55_000
        /**
         * Horizontal factor applied to handle rectangles for hit testing only; the height is left
         * unscaled.
         */
        const val TRIM_TOUCH_AREA_SCALE = 4f
    }

    private var drumBarSize = DEFAULT_DRUM_BAR_SIZE

    /**
     * Raw ARGB int set directly on mainPaint for the record cursor, not read through a colour
     * resource.
     */
    private val recordCursorColor = -57055

    /**
     * Raw ARGB int used as the after-cursor colour of values2 in the drum states.
     */
    private val disableRed2Color = -9094868

    private val cursorDrawW = roundToInt(3)

    /**
     * Width of one bar. changeDrumBarSize narrows it for large box counts, and each change goes
     * through setValueDrawW so spacing and bar count are recomputed.
     */
    private var valueDrawW = roundToInt(3)

    /**
     * Shared fill paint; its colour is overwritten before each shape, so no draw routine may rely
     * on the colour left by another.
     */
    private val mainPaint = Paint()
    /**
     * Outline paint for drum boxes; drawDrumBars reassigns its colour for each box.
     */
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = context.getColor(Colors.looperMain)
        strokeWidth = roundToInt(1.5).toFloat()
    }

    /**
     * Paint for the two lines joining the trim handles; drawTrimWidgets sets its colour every
     * frame.
     */
    private val strokePaint2 = Paint().apply {
        style = Paint.Style.STROKE
        color = context.getColor(Colors.trimLineActive)
        strokeWidth = roundToInt(2).toFloat()
    }

    /**
     * Round caps turn the zero-length dashes set in drawDashLine into dots.
     */
    private val dashLinePaint by lazy {
        Paint().apply {
            color = context.getColor(Colors.dashLine)
            strokeWidth = roundToInt(2).toFloat()
            strokeCap = Paint.Cap.ROUND
        }
    }

    private val textPaint = TextPaint().apply {
        textSize = context.resources.getDimensionPixelSize(Dimens.looperTextSize).toFloat()
        typeface = ResourcesCompat.getFont(context, Fonts.looperFont)
        color = context.getColor(Colors.looperText)
    }

    private val valueAreaHeight = roundToInt(45)

    private val startDrawValueX = roundToInt(6)

    private val drumBarRadius = roundToInt(8)

    /**
     * Inclusive range handed to Random.nextInt, so both ends can occur as bar heights.
     */
    private val valueItemHeightRange = roundToInt(6)..roundToInt(39)

    private val playCursorHeight = roundToInt(70)

    private val recordCursorDotHeight = roundToInt(12)

    /**
     * Full height of the record cursor including both end dots; onMeasure builds the view height
     * from it.
     */
    private val recordCursorHeight = roundToInt(124)

    private val textAreaTopMargin = roundToInt(16)

    private val textAreaHeight = roundToInt(18)

    private val trimWidgetSize = Size(roundToInt(13), roundToInt(67))

    /**
     * The setter posts a redraw, so a state change alone is enough to repaint; only the start*,
     * reset methods inside this class can assign it.
     */
    var state: LVState = LVState.Idle
        private set(value) {
            field = value
            postInvalidate()
        }

    /**
     * Zero, negative and unchanged values are ignored, so a redraw happens only on a real change.
     * The footer labels and the trim callback scale range fractions by this value.
     */
    var totalDurationMs: Int = DEFAULT_DURATION_MS
        set(value) {
            if (value != field && value > 0) {
                field = value
                postInvalidate()
            }
        }

    /**
     * Derived together in computeSpaceAndMaxValueSize from valueAreaWidth and valueDrawW; both
     * stay 0 until the first layout.
     */
    private var maxValueSize = 0
    private var space = 0f
    private var valueAreaWidth = 0
    /**
     * Cursor x in view pixels, left inset included; starts at the left edge of the value area.
     */
    private var currentCursorX = startDrawValueX.toFloat()
    /**
     * Computed on first use and then cached, so it keeps the height seen at that moment and does
     * not follow later size changes.
     */
    private val freehandPlayValueCenterY by lazy {
        height * 0.6f
    }
    private val trimWidgetNormalRight by lazy {
        context.getDrawable(Drawables.trimWidgetNormalRight)!!
    }
    private val trimWidgetActiveRight by lazy {
        context.getDrawable(Drawables.trimWidgetActiveRight)!!
    }
    private val trimWidgetNormalLeft by lazy {
        context.getDrawable(Drawables.trimWidgetNormalLeft)!!
    }
    private val trimWidgetActiveLeft by lazy {
        context.getDrawable(Drawables.trimWidgetActiveLeft)!!
    }
    /**
     * Set on ACTION_DOWN for whichever handle's enlarged area was hit and cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private var isTrimingLeft = false
    private var isTrimingRight = false
    /**
     * Touch x at ACTION_DOWN; moves are measured from it against the range snapshot, so each move
     * sets the handle from the total drag, not from the previous event.
     */
    private var lastTrimmingX :Float? = null

    /**
     * Each list holds bar heights in pixels, one per slot; genValues fills a list with exactly
     * maxValueSize entries.
     */
    private val values1 = mutableListOf<Int>()
    private val values2 = mutableListOf<Int>()
    private val values3 = mutableListOf<Int>()

    /**
     * Called after a trim gesture that changed the range, with start and end in milliseconds
     * truncated toward zero and the fraction range itself.
     */
    var onFreehandTrim: ((start: Int, end: Int, range: ClosedFloatingPointRange<Float>) -> Unit)? = null;

    /**
     * 当前滑动进度的范围
     */
    private var trimRange = DEFAULT_ACTIVE_RANGE
    /**
     * Range captured when a drag starts; moves are applied relative to it, and the end of the
     * gesture compares against it to decide whether to report.
     */
    private var lastTrimmingRange  =trimRange

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Finds the largest bar count whose gaps are at least 1.75 bar widths, laying bars so the
     * first and last touch the area edges. Starting from the most bars that fit, it removes one at
     * a time until the gap is wide enough. Example: width 300, bar 3 gives a start of 98; at 35
     * the gap is (294 − 105) / 36 = 5.25, so maxValueSize is 37 and 37 × 3 + 36 × 5.25 = 300. The
     * loop also stops once mCurrent reaches -1.
     */
    private fun computeSpaceAndMaxValueSize() {
        var mCurrent = ((valueAreaWidth - valueDrawW * 2) / valueDrawW)
        var mSpace = 0f
        while (mSpace < valueDrawW * 1.75f && mCurrent > -1) {
            mCurrent -= 1
            mSpace = ((valueAreaWidth - valueDrawW * 2) - valueDrawW * mCurrent) / (mCurrent + 1).toFloat()
        }
        maxValueSize = mCurrent + 2
        space = mSpace
    }

    /**
     * Dots 6 apart run from startX to the right end of the value area at the record cursor's mid
     * height. Using startX as the dash phase keeps the dots at fixed absolute x positions, so they
     * do not crawl as the start moves with the cursor.
     */
    private fun drawDashLine(canvas: Canvas, startX: Float = startDrawValueX.toFloat()) {
        val cy = recordCursorHeight / 2f
        dashLinePaint.pathEffect = DashPathEffect(floatArrayOf(0f, roundToInt(6).toFloat()), startX)
        canvas.drawLine(
            startX,
            cy,
            startDrawValueX + valueAreaWidth.toFloat(),
            cy,
            dashLinePaint
        )
    }

    /**
     * Splits the value area into drumBarSize equal outlined boxes, e.g. width 300 and 4 boxes
     * gives 75 each. A box is drawn in the main colour once the cursor has reached its left edge,
     * otherwise disabled. Every box after the first starts one stroke width to the right so
     * neighbouring outlines do not overlap.
     */
    private fun drawDrumBars(canvas: Canvas, centerY: Float) {
        val barW = valueAreaWidth * 1f / drumBarSize
        var l = startDrawValueX.toFloat()
        for (i in 0 until drumBarSize) {
            strokePaint.color =
                context.getColor(if (l <= currentCursorX) Colors.looperMain else Colors.looperDisabled)
            val r = l + barW
            canvas.drawRoundRect(
                if (i == 0) l else l + strokePaint.strokeWidth,
                centerY - valueAreaHeight / 2f,
                r,
                centerY + valueAreaHeight / 2f,
                drumBarRadius.toFloat(),
                drumBarRadius.toFloat(),
                strokePaint
            )
            l = r
        }
    }

    /**
     * Vertical rounded bar cursorDrawW wide, centred on currentCursorX and on the given row
     * centre.
     */
    private fun drawPlayCursor(canvas: Canvas, centerY: Float) {
        mainPaint.color = context.getColor(Colors.looperMain)
        canvas.drawRoundRect(
            currentCursorX - cursorDrawW / 2f,
            centerY - playCursorHeight / 2f,
            currentCursorX + cursorDrawW / 2f,
            centerY + playCursorHeight / 2f,
            cursorDrawW.toFloat(),
            cursorDrawW.toFloat(),
            mainPaint
        )
    }

    /**
     * Red line with a dot at each end spanning y from 0 to recordCursorHeight: the top dot centre
     * sits at half the dot height and the bottom one at recordCursorHeight minus half the dot
     * height. With isStatic it is pinned to the left edge instead of following the cursor.
     */
    private fun drawRecordCursor(canvas: Canvas, isStatic: Boolean = false) {
        mainPaint.color = recordCursorColor
        val x = if (isStatic) startDrawValueX.toFloat() else currentCursorX
        val st = recordCursorDotHeight / 2f
        canvas.drawCircle(
            x,
            st,
            recordCursorDotHeight / 2f,
            mainPaint
        )
        val ed = st + recordCursorHeight - recordCursorDotHeight
        canvas.drawCircle(
            x,
            ed,
            recordCursorDotHeight / 2f,
            mainPaint
        )
        canvas.drawRect(
            x - cursorDrawW / 2f,
            st,
            x + cursorDrawW / 2f,
            ed,
            mainPaint
        )
    }

    /**
     * Rounds each handle rectangle outward to whole pixels, then picks the active or normal
     * drawables and line colour by whether the range is narrower than 0..1.
     */
    private fun drawTrimWidgets(canvas: Canvas) {
        val leftRect = Rect().apply {
            getTrimWidgetRect(true).roundOut(this)
        }
        val rightRect = Rect().apply {
            getTrimWidgetRect(false).roundOut(this)
        }
        if (trimRange.start > 0 || trimRange.endInclusive < 1){
            trimWidgetActiveLeft.bounds = leftRect
            trimWidgetActiveLeft.draw(canvas)
            trimWidgetActiveRight.bounds = rightRect
            trimWidgetActiveRight.draw(canvas)
            strokePaint2.color = context.getColor(Colors.trimLineActive)
        }else{
            trimWidgetNormalLeft.bounds = leftRect
            trimWidgetNormalLeft.draw(canvas)
            trimWidgetNormalRight.bounds = rightRect
            trimWidgetNormalRight.draw(canvas)
            strokePaint2.color = context.getColor(Colors.trimLineNormal)
        }
        // The joining lines are drawn half a stroke inside the handles' top and bottom edges so
        // the whole stroke stays within the handle height.
        canvas.drawLine(leftRect.right.toFloat(), leftRect.top + strokePaint2.strokeWidth / 2f, rightRect.left.toFloat(), leftRect.top + strokePaint2.strokeWidth / 2f, strokePaint2)
        canvas.drawLine(leftRect.right.toFloat(), leftRect.bottom - strokePaint2.strokeWidth / 2f, rightRect.left.toFloat(), leftRect.bottom - strokePaint2.strokeWidth / 2f, strokePaint2)
    }

    /**
     * Draws one bar per entry, left to right, centred vertically on centerY with the entry as its
     * height.
     */
    private fun drawValues(
        canvas: Canvas, centerY: Float, values: List<Int>, color: Int,
        valueAfterCursor: ValueAfterCursor,
        disableColor: Int = context.getColor(Colors.looperDisabled)
    ) {
        // x of the first bar's centre; colour and cursor tests use bar centres.
        var l = startDrawValueX + valueDrawW / 2f
        for (value in values) {
            // With Hide the loop stops at the first bar past the cursor, so a recording appears to
            // grow as the cursor advances.
            if (valueAfterCursor == ValueAfterCursor.Hide && l > currentCursorX) {
                break
            }
            // Bars whose centre is outside the trim range are greyed first, so trimming overrides
            // the after-cursor colour. Example: width 300 and range 0.2..0.8 greys centres left of
            // 60 or right of 240 past the inset.
            if (l < valueAreaWidth * trimRange.start + startDrawValueX || l > valueAreaWidth * trimRange.endInclusive + startDrawValueX) {
                mainPaint.color = context.getColor(Colors.looperDisabled)
            }else if (valueAfterCursor == ValueAfterCursor.Disable && l > currentCursorX) {
                mainPaint.color = disableColor
            } else {
                mainPaint.color = color
            }
            canvas.drawRoundRect(
                l - valueDrawW / 2f,
                centerY - value / 2f,
                l + valueDrawW / 2f,
                centerY + value / 2f,
                valueDrawW.toFloat(),
                valueDrawW.toFloat(),
                mainPaint
            )
            // Moving by one bar width plus the gap from computeSpaceAndMaxValueSize puts the last
            // of maxValueSize bars at the right edge.
            l += valueDrawW + space
        }
    }

    /**
     * The heights are random and only give the track a waveform-like look; the list is cleared
     * first so its length always equals maxValueSize.
     */
    private fun genValues(container: MutableList<Int>) {
        container.clear()
        for (i in 0 until maxValueSize) {
            container.add(Random.nextInt(valueItemHeightRange))
        }
    }

    /**
     * The left handle's left edge sits on the start fraction and the right handle's right edge on
     * the end fraction, so both handles lie inside the trimmed span. Both are centred vertically
     * on freehandPlayValueCenterY.
     */
    private fun getTrimWidgetRect(isLeft: Boolean, scaleX:Float = 1f, scaleY:Float = 1f) : RectF{
        val rect = if (isLeft){
            RectF().apply {
                top = freehandPlayValueCenterY - trimWidgetSize.height / 2f
                bottom = top + trimWidgetSize.height
                left = trimRange.start * valueAreaWidth + startDrawValueX
                right = left + trimWidgetSize.width
            }
        }else{
            RectF().apply {
                top = freehandPlayValueCenterY - trimWidgetSize.height / 2f
                bottom = top + trimWidgetSize.height
                right = trimRange.endInclusive * valueAreaWidth + startDrawValueX
                left = right - trimWidgetSize.width
            }
        }

        // Scaling about the centre widens the rectangle symmetrically; with scale 4 a 13-pixel
        // handle hit area becomes 52 pixels wide. A copy is mapped and returned.
        val matrix = Matrix().apply {
            setScale(scaleX,scaleY,rect.centerX(), rect.centerY())
        }
        return RectF(rect).also {
            matrix.mapRect(it)
        }
    }

    /**
     * Folds the overlay into the base layer before a new take; does nothing when there is no
     * overlay, so values1 is kept.
     */
    private fun mergeValue2ToValue1IfAvailable() {
        if (values2.isNotEmpty()) {
            values1.clear()
            values1.addAll(values2)
            values2.clear()
        }
    }

    private fun resetRange() {
        trimRange = DEFAULT_ACTIVE_RANGE
        postInvalidate()
    }

    /**
     * Ignores non-positive widths. Only non-empty lists are regenerated, so lists that states test
     * with isEmpty keep their meaning, while filled lists get the new maxValueSize length.
     */
    private fun setValueDrawW(value: Int) {
        if (value <= 0) return
        valueDrawW = value
        computeSpaceAndMaxValueSize()

        listOf(values1, values2, values3).filter {
            it.isNotEmpty()
        }.onEach {
            genValues(it)
        }
        postInvalidate()
    }

    /**
     * Posted to the UI thread. The width switch uses the old drumBarSize, so it must run before
     * the assignment: 4 to 16 narrows bars, 16 to 4 widens them, and 4 to 8 changes nothing.
     */
    fun changeDrumBarSize(barSize: Int) {
        post {
            if (drumBarSize > CHANGE_VALUE_DRAW_W_DRUM_BAR_SIZE
                && barSize <= CHANGE_VALUE_DRAW_W_DRUM_BAR_SIZE
            ) setValueDrawW(roundToInt(3))
            if (drumBarSize <= CHANGE_VALUE_DRAW_W_DRUM_BAR_SIZE
                && barSize > CHANGE_VALUE_DRAW_W_DRUM_BAR_SIZE
            ) setValueDrawW(roundToInt(1.6))
            drumBarSize = barSize
            postInvalidate()
        }
    }

    @SuppressLint("DefaultLocale")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The normal row sits just above the record cursor's bottom dot, since the height set in
        // onMeasure leaves the text area below; the second row sits just below the top dot.
        val valueCyNormal =
            height - textAreaHeight - textAreaTopMargin - recordCursorDotHeight - valueAreaHeight / 2f
        val valueCy2 = recordCursorDotHeight + valueAreaHeight / 2f
        when (state) {
            LVState.Idle -> {
                drawDashLine(canvas)
            }

            LVState.DrumRecording -> {
                drawValues(
                    canvas,
                    valueCyNormal,
                    values1,
                    context.getColor(Colors.looperMain),
                    ValueAfterCursor.Disable
                )
                drawDrumBars(canvas, valueCyNormal)
                drawValues(
                    canvas,
                    valueCy2,
                    values3,
                    context.getColor(Colors.looperRecord),
                    ValueAfterCursor.Hide
                )
                drawRecordCursor(canvas)
            }

            LVState.DrumPlaying -> {
                drawValues(
                    canvas,
                    valueCyNormal,
                    values1,
                    context.getColor(Colors.looperMain),
                    ValueAfterCursor.Disable
                )
                if (values2.isNotEmpty()) {
                    drawValues(
                        canvas,
                        valueCyNormal,
                        values2,
                        context.getColor(Colors.looperRecord),
                        ValueAfterCursor.Disable,
                        disableColor = disableRed2Color
                    )
                }
                drawDrumBars(canvas, valueCyNormal)
                drawPlayCursor(canvas, valueCyNormal)
            }

            // With no take yet, the base layer is revealed along the middle up to the cursor with
            // dots beyond; during an overdub the take is revealed on the upper row above the full
            // base layer.
            LVState.FreeHandRecording -> {
                if (values3.isEmpty()) {
                    drawValues(
                        canvas,
                        recordCursorHeight / 2f,
                        values1,
                        context.getColor(Colors.looperMain),
                        ValueAfterCursor.Hide
                    )
                    drawDashLine(canvas, currentCursorX)
                } else {
                    drawValues(
                        canvas,
                        valueCy2,
                        values3,
                        context.getColor(Colors.looperRecord),
                        ValueAfterCursor.Hide
                    )

                    drawValues(
                        canvas,
                        valueCyNormal,
                        values1,
                        context.getColor(Colors.looperMain),
                        ValueAfterCursor.Disable
                    )
                }
                drawRecordCursor(canvas)
            }

            LVState.FreeHandPlaying -> {
                val valueCyFH = freehandPlayValueCenterY
                drawValues(
                    canvas,
                    valueCyFH,
                    values1,
                    context.getColor(Colors.looperMain),
                    ValueAfterCursor.Disable
                )
                if (values2.isNotEmpty()) {
                    drawValues(
                        canvas,
                        valueCyFH,
                        values2,
                        context.getColor(Colors.looperRecord),
                        ValueAfterCursor.Disable
                    )
                }
                drawTrimWidgets(canvas)
                drawPlayCursor(canvas, valueCyFH)
            }

            // In the countdown states the record cursor is pinned at the left edge while the play
            // cursor keeps moving.
            LVState.DrumCountingDown -> {
                drawValues(
                    canvas,
                    valueCyNormal,
                    values1,
                    context.getColor(Colors.looperMain),
                    ValueAfterCursor.Disable
                )
                if (values2.isNotEmpty()) {
                    drawValues(
                        canvas,
                        valueCyNormal,
                        values2,
                        context.getColor(Colors.looperRecord),
                        ValueAfterCursor.Disable,
                        disableColor = disableRed2Color
                    )
                }
                drawDrumBars(canvas, valueCyNormal)
                drawPlayCursor(canvas, valueCyNormal)
                drawRecordCursor(canvas, true)
            }

            LVState.FreehandCountingDown -> {
                drawValues(
                    canvas,
                    valueCyNormal,
                    values1,
                    context.getColor(Colors.looperMain),
                    ValueAfterCursor.Disable
                )
                if (values2.isNotEmpty()) {
                    drawValues(
                        canvas,
                        valueCyNormal,
                        values2,
                        context.getColor(Colors.looperRecord),
                        ValueAfterCursor.Disable
                    )
                }
                drawPlayCursor(canvas, valueCyNormal)
                drawRecordCursor(canvas, true)
            }
        }
        // Reset every frame so the red warning colour set below does not carry over to the start
        // label.
        textPaint.color = context.getColor(Colors.looperText)
        // Start time under the left handle, e.g. range 0.25..0.75 of 60 000 ms gives "15.00s" here
        // and "45.00s" at the end.
        canvas.drawText(
            "${String.format("%.2f", trimRange.start * totalDurationMs / 1000f)}s",
            trimRange.start * valueAreaWidth + startDrawValueX,
            height.toFloat(),
            textPaint
        )
        if (state == LVState.FreeHandRecording){
            if (values3.isNotEmpty() && totalDurationMs >= WARING_DURATION_MS ) {
                textPaint.color = context.getColor(Colors.looperRecord)
            }
        }
        // The end label is shifted left by its own width so its right edge lines up with the end
        // of the range.
        val text2 = "${String.format("%.2f", trimRange.endInclusive * totalDurationMs / 1000f)}s"
        val text2Width = textPaint.measureText(text2)
        canvas.drawText(
            text2,
            trimRange.endInclusive * valueAreaWidth + startDrawValueX - text2Width,
            height.toFloat(),
            textPaint
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Value area is the view width minus the inset on both sides; bar count and spacing are
        // recomputed for each layout pass.
        valueAreaWidth = (width - startDrawValueX * 2)
        computeSpaceAndMaxValueSize()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width follows the parent's spec; height is fixed to the record cursor plus the text
        // margin and text area.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            recordCursorHeight + textAreaTopMargin + textAreaHeight
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Trim handles are only shown in freehand playback, so other states skip trim handling.
        if (state != LVState.FreeHandPlaying) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Reports only if a handle was dragged and the range differs from the snapshot,
                // then updates the snapshot so the same range is not sent twice. Example: 0.1..0.9
                // of 30 000 ms reports 3000 and 27000.
                if ((isTrimingLeft || isTrimingRight) && lastTrimmingRange != trimRange) {
                    lastTrimmingRange = trimRange
                    // Posted so the callback runs after this touch event has been handled.
                    post {
                        onFreehandTrim?.invoke(
                            (trimRange.start * totalDurationMs).toInt(),
                            (trimRange.endInclusive * totalDurationMs).toInt(),
                            trimRange
                        )
                    }
                }
                isTrimingLeft = false
                isTrimingRight = false
                lastTrimmingX=null
            }

            MotionEvent.ACTION_DOWN -> {
                // The left handle is tested first, so where the enlarged areas overlap the left
                // one wins. Returning true claims the gesture so the view receives the later MOVE
                // and UP events.
                if (getTrimWidgetRect(true, TRIM_TOUCH_AREA_SCALE).contains(event.x, event.y)){
                    isTrimingLeft = true
                    lastTrimmingRange = trimRange
                    lastTrimmingX=event.x
                    return true
                }else if (getTrimWidgetRect(false, TRIM_TOUCH_AREA_SCALE).contains(event.x, event.y)){
                    isTrimingRight = true
                    lastTrimmingRange = trimRange
                    lastTrimmingX=event.x
                    return true
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (isTrimingLeft){
                    // Drag distance as a fraction of the width is added to the start captured at
                    // ACTION_DOWN.
                    val start = lastTrimmingRange.start + (event.x - lastTrimmingX!!) /valueAreaWidth
                    // A move that would leave less than MIN_TRIM_DURATION_MS is ignored and the
                    // range keeps its last accepted value; e.g. end 0.5 of 60 000 ms rejects a
                    // start of 0.49, which leaves only 600 ms.
                    if ((trimRange.endInclusive - start) * totalDurationMs >= MIN_TRIM_DURATION_MS){
                        // The start is clamped to 0 so the handle cannot pass the left edge.
                        trimRange = maxOf(start, 0f)..trimRange.endInclusive
                        postInvalidate()
                    }
                    return true
                }
                if (isTrimingRight){
                    val end = lastTrimmingRange.endInclusive + (event.x - lastTrimmingX!!) /valueAreaWidth
                    if ((end - trimRange.start) * totalDurationMs >= MIN_TRIM_DURATION_MS){
                        // The end is clamped to 1 so the handle cannot pass the right edge.
                        trimRange = trimRange.start..minOf(end, 1f)
                        postInvalidate()
                    }
                    return true
                }
                lastTrimmingX = event.x
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Clears the lists before setValueDrawW so it regenerates none of them, and resets the width
     * before drumBarSize goes back to the default.
     */
    fun reset() {
        state = LVState.Idle
        values1.clear()
        values2.clear()
        values3.clear()
        resetRange()
        if (drumBarSize > CHANGE_VALUE_DRAW_W_DRUM_BAR_SIZE) setValueDrawW(roundToInt(3))
        drumBarSize = DEFAULT_DRUM_BAR_SIZE
        currentCursorX = startDrawValueX.toFloat()
        totalDurationMs = DEFAULT_DURATION_MS
        postInvalidate()
    }

    /**
     * Only from drum playback; the overlay is folded into the base layer before the countdown.
     */
    fun startDrumCountingDown() {
        if (state != LVState.DrumPlaying) return
        mergeValue2ToValue1IfAvailable()
        state = LVState.DrumCountingDown
        postInvalidate()
    }

    /**
     * From Idle a fresh base layer is generated and the other lists cleared. After a recording or
     * countdown, the take in values3 becomes the playback overlay in values2.
     */
    fun startDrumPlay() {
        when (state) {
            LVState.Idle,
            LVState.DrumRecording,
            LVState.DrumCountingDown -> {
                if (state == LVState.Idle) {
                    genValues(values1)
                    values2.clear()
                    values3.clear()
                } else {
                    values2.clear()
                    values2.addAll(values3)
                }
                postInvalidate()
                state = LVState.DrumPlaying
            }

            else -> {}
        }
    }

    /**
     * From drum playback or countdown: generates a new take to reveal and folds any previous
     * overlay into the base.
     */
    fun startDrumRecord() {
        when (state) {
            LVState.DrumPlaying,
            LVState.DrumCountingDown -> {
                genValues(values3)
                mergeValue2ToValue1IfAvailable()
                postInvalidate()
                state = LVState.DrumRecording
            }

            else -> {}
        }
    }

    /**
     * From freehand recording or countdown, the take in values3 becomes the playback overlay.
     */
    fun startFreeHandPlay() {
        when (state) {
            LVState.FreeHandRecording,
            LVState.FreehandCountingDown -> {
                values2.clear()
                values2.addAll(values3)
                postInvalidate()
                state = LVState.FreeHandPlaying
            }

            else -> {}
        }
    }

    /**
     * From Idle only a base layer is generated, so onDraw shows the first-pass layout; otherwise a
     * new take is generated and the previous overlay merged. The trim range is reset in both
     * cases.
     */
    fun startFreeHandRecord() {
        when (state) {
            LVState.Idle,
            LVState.FreeHandPlaying,
            LVState.FreehandCountingDown,
            -> {
                if (state == LVState.Idle) {
                    values2.clear()
                    values3.clear()
                    genValues(values1)
                } else {
                    genValues(values3)
                    mergeValue2ToValue1IfAvailable()
                }
                resetRange()
                postInvalidate()
                state = LVState.FreeHandRecording
            }

            else -> {}
        }
    }

    /**
     * Only from freehand playback; folds the overlay into the base and clears the trim before
     * counting down.
     */
    fun startFreehandCountingDown() {
        if (state != LVState.FreeHandPlaying) return
        mergeValue2ToValue1IfAvailable()
        resetRange()
        state = LVState.FreehandCountingDown
        postInvalidate()
    }

    /**
     * 删除轨道（`values2` ）
     */
    fun undo() {
        // Only acts in the two playing states, and also resets the trim range to 0..1.
        when (state) {
            LVState.DrumPlaying,
            LVState.FreeHandPlaying -> {
                values2.clear()
                resetRange()
                postInvalidate()
            }

            else -> {}
        }
    }

    /**
     * Maps a fraction of the value area to a pixel x, e.g. 0.5 with width 300 lands 150 pixels
     * past the left inset; the fraction is not clamped.
     */
    fun updateCursorByFraction(fraction: Float) {
        currentCursorX = fraction * valueAreaWidth + startDrawValueX
        postInvalidate()
    }

}
