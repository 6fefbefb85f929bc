/*
 * Draws a chromatic tuner display: a tone circle with the note name, two side drawables, a row of
 * scale lines with -50/0/50 labels, and a cursor placed by cents. updatePoint turns each
 * V5ChromaticTuningResult into a CTuningPoint on the main thread, stores it in point, notifies
 * onLastPointChanged and invalidates so that onDraw paints from point. A Perfect reading can play
 * a sound and starts a coroutine on the scope that exists only while the view is attached. During
 * that hold, later results are dropped, and when it ends point is cleared.
 */
package com.quavorio.partyband.tuner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import android.media.MediaPlayer
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import android.util.SizeF
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ColorUtils
import com.quavorio.roundToInt
import com.quavorio.v5protocol.bean.devinfofeat.V5ChromaticTuningResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.ColorIds
import res.DimenIds
import app.ids.DrawableIds
import res.FontIds
import res.RawIds
import kotlin.math.min

/**
 * A tuner view whose displayed state is the single nullable point; every drawing decision in
 * onDraw branches on it.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class ChromaticTuningView : View {
    companion object {
        private const val TAG = "ChromaticTuningView"
        /**
         * Perfect and the two slight appraisals share the in-tune colour, Slightly2 values get one
         * fixed colour and ToneUp/ToneDown another, giving three colour tiers; the colours are
         * resolved when the companion initialises.
         */
        val AppraiseColor = mapOf(
            V5ChromaticTuningResult.Appraise.Perfect to ColorUtils.getColor(ColorIds.inTune),
            V5ChromaticTuningResult.Appraise.ToneUpSlightly to ColorUtils.getColor(ColorIds.inTune),
            V5ChromaticTuningResult.Appraise.ToneDownSlightly to ColorUtils.getColor(ColorIds.inTune),
            V5ChromaticTuningResult.Appraise.ToneUpSlightly2 to 0xFFF3943D.toInt(),
            V5ChromaticTuningResult.Appraise.ToneDownSlightly2 to 0xFFF3943D.toInt(),
            V5ChromaticTuningResult.Appraise.ToneUp to 0xFFF3533D.toInt(),
            V5ChromaticTuningResult.Appraise.ToneDown to 0xFFF3533D.toInt(),
        )
        /**
         * Keys are semitone offsets with A4 at 0, so -9 is C4 and 2 is B4; only -33 (C2) through 2
         * (B4) are mapped, and any other toneId gives a null name.
         */
        val toneIdNameMap = mapOf(
            -33 to "C2",
            -21 to "C3",
            -9 to "C4",
            -32 to "C#2",
            -20 to "C#3",
            -8 to "C#4",
            -31 to "D2",
            -19 to "D3",
            -7 to "D4",
            -30 to "D#2",
            -18 to "D#3",
            -6 to "D#4",
            -29 to "E2",
            -17 to "E3",
            -5 to "E4",
            -28 to "F2",
            -16 to "F3",
            -4 to "F4",
            -27 to "F#2",
            -15 to "F#3",
            -3 to "F#4",
            -26 to "G2",
            -14 to "G3",
            -2 to "G4",
            -25 to "G#2",
            -13 to "G#3",
            -1 to "G#4",
            -24 to "A2",
            -12 to "A3",
            0 to "A4",
            -23 to "A#2",
            -11 to "A#3",
            1 to "A#4",
            -22 to "B2",
            -10 to "B3",
            2 to "B4",
        )
    }

    /**
     * Maps cents to an x coordinate, with ±50 cents spanning half the width either side of centre;
     * for width 1000, ct 25 gives 500 + 0.5 × 500 = 750 and ct -50 gives 0, while values beyond
     * ±50 land outside the view.
     */
    private fun computePointOffsetX(ct: Int): Int {
        val widPerLine = width / 2f
        val ratio = ct.toFloat() / 50f
        val offsetX = widPerLine + (if (ratio == 0f) 0f else (ratio * widPerLine))
        return offsetX.toInt()
    }

    /**
     * The layout is built exactly as wide as the measured text and without extra padding, so the
     * returned height is one line's height.
     */
    private fun measureText(text: String, textPaint: TextPaint): Size {
        val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, textPaint.measureText(text).toInt())
            .setIncludePad(false).build()
        return Size(staticLayout.width, staticLayout.height)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    )

    /**
     * Created on attach and cancelled on detach; while it is null, launch is skipped, so a Perfect
     * reading gets no hold job.
     */
    private var coroutineScope: CoroutineScope? = null
    private var perfectPointStayJob: Job? = null

    /**
     * Only updatePoint and the hold coroutine write this; onDraw reads it once per frame.
     */
    internal var point: CTuningPoint? = null
    private var pointTimeoutJob: Job? = null
    var onLastPointChanged: ((CTuningPoint?) -> Unit)? = null
        set(value) {
            field = value
            // Posting hands a newly set listener the current point on the next main-loop pass,
            // without waiting for a new reading.
            post { value?.invoke(point) }
        }

    private var mpHolder: MediaPlayer? = null
    /**
     * Created on first use and cached; onDetachedFromWindow releases it and clears the holder, so
     * the next use creates a fresh player.
     */
    private val mp
        get() = mpHolder ?: MediaPlayer.create(context, RawIds.perfectSound).also { mpHolder = it }
    /**
     * onMeasure uses this as an upper bound on height.
     */
    private val minHeight = 341.roundToInt()

    private val widget1 by lazy { context.getDrawable(DrawableIds.tunerWidget1)!! }
    private val widget2 by lazy { context.getDrawable(DrawableIds.tunerWidget2)!! }
    private val widget2Tone by lazy { context.getDrawable(DrawableIds.toneSharp)!! }

    /**
     * Lazy, so it keeps the width from its first access, which happens in onDraw after layout.
     */
    private val toneAreaCenterPoint by lazy { Point(width / 2, 97.roundToInt()) }
    private val toneAreaSize = SizeF(66.roundToInt().toFloat(), 66.roundToInt().toFloat())
    private val toneTextAreaSize = SizeF(30.roundToInt().toFloat(), 36.roundToInt().toFloat())

    private val linesAreaTop = 222.roundToInt()
    private val lineSpace = 12.roundToInt()
    private val lineSize = SizeF(1.roundToInt().toFloat(), 88.roundToInt().toFloat())
    private val cursorSize = SizeF(4.roundToInt().toFloat(), 106.roundToInt().toFloat())

    private val drawPadding = 20.roundToInt()
    private val widgetsTop = 186.roundToInt()

    /**
     * How long a Perfect reading stays on screen while new readings are ignored.
     */
    private val perfectPointStayDurationMs = 2000L

    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val strokePaint = Paint(fillPaint).apply {
        strokeWidth = 2.roundToInt().toFloat()
        style = Paint.Style.STROKE
    }

    private val textPaint = TextPaint(fillPaint).apply {
        textSize = context.resources.getDimensionPixelSize(DimenIds.toneTextSize).toFloat()
        typeface = ResourcesCompat.getFont(context, FontIds.toneFont)
    }
    private val textPaint2 = TextPaint(fillPaint).apply {
        textSize = context.resources.getDimensionPixelSize(DimenIds.scaleLabelTextSize).toFloat()
        typeface = ResourcesCompat.getFont(context, FontIds.labelFont)
    }
    private val shapeDashPaint = Paint(strokePaint).apply {
        strokeWidth = 1.roundToInt().toFloat()

        val intervals = floatArrayOf(2.roundToInt().toFloat(), 2.roundToInt().toFloat())
        pathEffect = DashPathEffect(intervals, 0f)
    }

    /**
     * A new scope is made on each attach because detach cancels the previous one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        coroutineScope = MainScope()
    }

    /**
     * Cancelling the scope also cancels a pending hold job, so that job's clearing of point does
     * not happen after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        coroutineScope?.cancel()
        mpHolder?.release()
        mpHolder = null
    }

    override fun onDraw(canvas: Canvas) {
        val appraise = point?.appraise
        val toneName = point?.toneName
        val ct = point?.ct

        // The tone circle and name are drawn only when the result had both an appraisal and a
        // mapped tone name; otherwise only the scale and labels appear.
        if (toneName != null && appraise != null) {
            when (appraise) {
                V5ChromaticTuningResult.Appraise.Perfect -> {
                    fillPaint.color = context.getColor(ColorIds.perfectCircleFill)
                    canvas.drawCircle(
                        toneAreaCenterPoint.x.toFloat(),
                        toneAreaCenterPoint.y.toFloat(),
                        toneAreaSize.width / 2f,
                        fillPaint
                    )

                    strokePaint.color = context.getColor(ColorIds.inTune)
                    canvas.drawCircle(
                        toneAreaCenterPoint.x.toFloat(),
                        toneAreaCenterPoint.y.toFloat(),
                        toneAreaSize.width / 2f,
                        strokePaint
                    )
                }

                else -> {
                    shapeDashPaint.color = context.getColor(ColorIds.toneCircleDash)
                    canvas.drawCircle(
                        toneAreaCenterPoint.x.toFloat(),
                        toneAreaCenterPoint.y.toFloat(),
                        toneAreaSize.width / 2f,
                        shapeDashPaint
                    )
                }
            }

            textPaint.color = context.getColor(ColorIds.toneText)
            // Names are split into letter and octave; "A4" draws "A" and "4", while "C#4" draws
            // "C" and "4" and replaces the '#' with the sharp drawable. Names of other lengths
            // draw no text.
            if (toneName.length in 2..3) {
                val text1 = toneName.substring(0, 1)
                val text1Size = measureText(text1, textPaint)
                val textPaint1Metrics = textPaint.fontMetrics

                val textPaint2Fm: Float

                // This size stays on textPaint2 after this branch, so the scale labels below set
                // their own size back before drawing.
                textPaint2.textSize =
                    context.resources.getDimensionPixelSize(DimenIds.toneOctaveTextSize).toFloat()
                val text2 = if (toneName.length == 2) {
                    toneName.substring(1, 2)
                } else {
                    toneName.substring(2, 3)
                }
                val text2Size = measureText(text2, textPaint2)
                val textPaint2Metrics = textPaint2.fontMetrics
                textPaint2Fm = textPaint2Metrics.descent

                // The letter starts at the left edge of the text area, and its baseline is the
                // centre plus half the line height minus the descent, which centres its line box
                // vertically.
                canvas.drawText(
                    text1,
                    toneAreaCenterPoint.x - toneTextAreaSize.width / 2f,
                    toneAreaCenterPoint.y - textPaint1Metrics.descent + text1Size.height / 2f,
                    textPaint
                )
                // The octave digit is right-aligned to the text area, and its descent bottom sits
                // on the text area's bottom edge.
                canvas.drawText(
                    text2,
                    toneAreaCenterPoint.x + toneTextAreaSize.width / 2f - text2Size.width,
                    toneAreaCenterPoint.y + toneTextAreaSize.height / 2f - textPaint2Fm,
                    textPaint2
                )
                // The sharp drawable sits at its intrinsic size in the top-right corner of the
                // text area, above the octave digit.
                if (toneName.length == 3) {
                    val widgetTop = (toneAreaCenterPoint.y - toneTextAreaSize.height / 2f).toInt()
                    val widgetRight =
                        (toneAreaCenterPoint.x + toneTextAreaSize.width / 2f).toInt()
                    widget2Tone.setBounds(
                        widgetRight - widget2Tone.intrinsicWidth,
                        widgetTop,
                        widgetRight,
                        widgetTop + widget2Tone.intrinsicHeight
                    )
                    widget2Tone.draw(canvas)
                }
            }
        }

        // Both side drawables share the top widgetsTop; widget1 is inset from the left edge and
        // widget2 from the right by drawPadding.
        widget1.setBounds(
            drawPadding,
            widgetsTop,
            drawPadding + widget1.intrinsicWidth,
            widgetsTop + widget1.intrinsicHeight
        )
        widget1.draw(canvas)

        widget2.setBounds(
            width - widget2.intrinsicWidth - drawPadding,
            widgetsTop,
            width - drawPadding,
            widgetsTop + widget2.intrinsicHeight
        )
        widget2.draw(canvas)

        val centerX: Float = width / 2f
        fillPaint.color = context.getColor(ColorIds.scaleLine)
        var offsetX = 0f
        // Lines are drawn in mirrored pairs outward from the centre until they would pass
        // drawPadding from either edge.
        while (offsetX <= centerX - drawPadding) {
            // At offset 0 the left and right lines coincide, so only one centre line is drawn.
            if (offsetX != 0f) {
                val left: Float = centerX - offsetX - lineSize.width / 2f
                val right: Float = centerX - offsetX + lineSize.width / 2f
                canvas.drawRect(
                    left,
                    linesAreaTop.toFloat(),
                    right,
                    linesAreaTop.toFloat() + lineSize.height,
                    fillPaint
                )
            }
            val left: Float = centerX + offsetX - lineSize.width / 2f
            val right: Float = centerX + offsetX + lineSize.width / 2f
            canvas.drawRect(
                left,
                linesAreaTop.toFloat(),
                right,
                linesAreaTop.toFloat() + lineSize.height,
                fillPaint
            )

            // Each step is one line width plus one gap, keeping lines evenly spaced from the
            // centre line.
            offsetX += lineSize.width + lineSpace
        }

        // The cursor is drawn only with both a cent value and an appraisal; an appraisal missing
        // from AppraiseColor leaves fillPaint at the scale-line colour.
        if (ct != null && appraise != null) {
            AppraiseColor[appraise]?.let { color -> fillPaint.color = color }
            val x = computePointOffsetX(ct)
            // The cursor is centred vertically on the lines and is taller than them, so it
            // overhangs equally above and below; its corner radius equals its width.
            val top = linesAreaTop + lineSize.height / 2f - cursorSize.height / 2f
            canvas.drawRoundRect(
                x.toFloat() - cursorSize.width / 2f,
                top,
                x.toFloat() + cursorSize.width / 2f,
                top + cursorSize.height,
                cursorSize.width, cursorSize.width,
                fillPaint
            )
        }

        // Restores the label size after the octave digit may have changed it.
        textPaint2.textSize =
            context.resources.getDimensionPixelSize(DimenIds.scaleLabelTextSize).toFloat()
        val textPaint2Fm: Float = textPaint2.fontMetrics.descent
        textPaint2.color = context.getColor(ColorIds.scaleLabel)
        // Baselines sit one descent above the bottom, so the labels' descents touch the view's
        // bottom edge; "-50" is left-aligned, "0" centred and "50" right-aligned to the padding.
        canvas.drawText("-50", drawPadding.toFloat(), height - textPaint2Fm, textPaint2)
        canvas.drawText(
            "0",
            centerX - textPaint2.measureText("0") / 2f,
            height - textPaint2Fm,
            textPaint2
        )
        val text50Width: Float = textPaint2.measureText("50")
        canvas.drawText(
            "50",
            width - drawPadding - text50Width,
            height - textPaint2Fm,
            textPaint2
        )
    }

    /**
     * The spec sizes are used whatever the spec mode; the height is the smaller of minHeight and
     * the offered height, so it never exceeds minHeight and a size of 0 gives zero height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(
            widthSize,
            min(minHeight, heightSize)
        )
    }

    var playPerfectSound: Boolean = true
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * May be called from any thread; all state changes happen inside the posted block on the main
     * thread.
     */
    fun updatePoint(result: V5ChromaticTuningResult) {
        post {
            // While a Perfect hold job is still running, the whole reading is dropped.
            val inPerfectPointStayInterval = perfectPointStayJob?.isActive ?: false
            if (inPerfectPointStayInterval) {
                return@post
            }

            val appraise = result.appraise()
            // A result without an appraisal yields a null point, which clears the display; a
            // missing colour falls back to the first map entry, the Perfect colour.
            val point = if (appraise == null) null else {
                CTuningPoint(
                    result.cent,
                    appraise,
                    AppraiseColor[appraise] ?: AppraiseColor.entries.first().value,
                    toneIdNameMap[result.toneId],
                    result
                )
            }
            // Each Perfect reading that gets past the hold check starts a new hold, so a later
            // Perfect after the hold ends begins its own two-second window.
            if (point?.appraise == V5ChromaticTuningResult.Appraise.Perfect) {
                if (playPerfectSound) {
                    mp.start()
                }
                // Drops a finished job reference before launching the new one, so only one hold
                // job is kept.
                perfectPointStayJob?.cancel()
                perfectPointStayJob = coroutineScope?.launch {
                    delay(perfectPointStayDurationMs)
                    this@ChromaticTuningView.point = null
                    post { onLastPointChanged?.invoke(null) }
                    postInvalidate()
                } // 满分后保持展示一段时间，期间忽略新的采样，避免满分被随后的采样刷掉
            }

            // Assigned after the hold is launched; the coroutine's delay means its clearing always
            // happens later, on the main scope.
            this@ChromaticTuningView.point = point

            // The listener is called in a later post than the state change, with the same point
            // that was just stored.
            post { onLastPointChanged?.invoke(point) }
            postInvalidate()
        }
    }
}
