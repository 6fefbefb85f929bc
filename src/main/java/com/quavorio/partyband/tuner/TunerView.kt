/*
 * Draws a scrolling tuner display: a grid that slides downward, a trail of small dots for tuning
 * results, and a larger circle at the top center that shows the latest chosen result or a success
 * badge. Results arrive through addPoint, which posts its work to the UI thread, counts
 * consecutive Perfect results per tuner mode, records a TunerPoint and decides whether it becomes
 * the big point. An infinite ValueAnimator, started after attach, shifts the grid and recomputes
 * each dot's height from its arrival time. onDraw then paints the grid, the side widgets, the
 * dots, the resident tone, the big point and two fade masks, in that order. Attach creates the
 * coroutine scope and sound player, and detach cancels and releases them.
 */
package com.quavorio.partyband.tuner

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import app.click.withOpacity
import com.blankj.utilcode.util.ColorUtils
import com.quavorio.roundToInt
import com.quavorio.toRoundedInt
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerResult
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerResult.Appraise
import com.quavorio.v5protocol.bean.devinfofeat.V5TunerString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.R
import kotlin.math.max

@SuppressLint("UseCompatLoadingForDrawables")
class TunerView : View {

    companion object {
        private const val TAG = "TunerView"
        /**
         * Fill colors per appraisal, used for dots, the big dot and the final outline; onDraw
         * reads them with !!, so every appraisal that reaches drawing needs an entry here.
         */
        private val AppraiseColor = mapOf(
            V5TunerResult.Appraise.Perfect to ColorUtils.getColor(R.color.tuner_perfect),
            V5TunerResult.Appraise.ToneUpSlightly to ColorUtils.getColor(R.color.tuner_perfect),
            V5TunerResult.Appraise.ToneDownSlightly to ColorUtils.getColor(R.color.tuner_perfect),
            V5TunerResult.Appraise.ToneUpSlightly2 to -0xc6bc3,
            V5TunerResult.Appraise.ToneDownSlightly2 to -0xc6bc3,
            V5TunerResult.Appraise.ToneUp to -0xcacc3,
            V5TunerResult.Appraise.ToneDown to -0xcacc3
        )
    }

    // 声音; a new player per attach, released on detach
    private lateinit var mp: MediaPlayer

    /**
     * Pixels per second for both dots and grid; the animator duration and onAnimFrame both use it,
     * so the grid and the dots scroll at one speed.
     */
    private val velocity = 54.roundToInt() // 速度 dp/second
    private val latticeSize = 16.roundToInt() // 小栅格长度
    private val dotRadius = 2.5f.roundToInt()
    private val bigDotRadius = 16.roundToInt()
    /**
     * Scales the fade so a dot reaches zero opacity before the bottom: with 1.3 it is fully
     * transparent about 77% of the way from pointOffset to the bottom edge.
     */
    private val coefficientOpacity = 1.3f // 琴符距离底部位置长度缩放系数
    private val stringCircleRadius = 32.7.roundToInt()
    /**
     * Fixed from the height at first use; later size changes move neither the big circle nor the
     * row where dots start.
     */
    private val pointOffset: Int by lazy { (height / 3.5f).toInt() } // y 轴偏移量。 点开始从此处向下移动
    private val lastBigPointTranslationDurationMs = 50L

    /**
     * Latest animator value; only its remainder modulo latticeSize matters, giving the y of the
     * first horizontal grid line.
     */
    private var deltaH = 0 // 栅格偏移量

    /**
     * 在屏幕上的点
     */
    private val points = mutableListOf<TunerPoint>()

    /**
     * Gates the sideways slide of a new big point from the previous one's x; while false, a new
     * point shows at its own x at once.
     */
    private var enableTranslationAnim = false

    /**
     * postInvalidate lets this be set from any thread.
     */
    var residentTone: ResidentTone? = null
        set(value) {
            field = value
            postInvalidate()
        }

    /**
     * 最后一个大音符变化监听
     */
    var onLastStayPointChanged: ((TunerPoint) -> Unit)? = null
    /**
     * Replaced on each addPoint that passes the stay-job check and never set back to null, so the
     * big circle keeps showing the last chosen point.
     */
    private var lastStayBigPoint: TunerPoint? = null // 记录最后一个需要大圆保留的点，用来显示
    private var animatorLastPoint: ValueAnimator? = null // 停留时间大音符移动动画
    /**
     * While this job is active, addPoint will not replace lastStayBigPoint with a non-final point.
     */
    private var lastStayBigPointTimeoutJob: Job? = null // 大音符停留超时任务
    private var coroutineScope: CoroutineScope? = null

    private val animator: ValueAnimator by lazy {
        var height = height
        // Rounds the range up to a multiple of latticeSize, so wrapping from the end back to 0
        // leaves deltaH % latticeSize unchanged and the grid does not jump; e.g. height 1000 with
        // latticeSize 48 becomes 1008.
        while (height % latticeSize != 0) height++
        ValueAnimator.ofInt(0, height).apply {
            // Duration is range divided by velocity, so one cycle moves at exactly velocity: 1008
            // / 162 per second is about 6222 ms.
            duration = (height.toFloat() / velocity * 1000L).toLong()
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                onAnimFrame(it.animatedValue as Int)
            }
        }
    }

    /**
     * 是否在连续 perfect 时播放 perfect 声音，默认播放
     */
    var playPerfectSound = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Gradient from the background color to transparent; onDraw flips its orientation to fade both
     * the top and the bottom edges. Its size is set at first use, which fixes intrinsicHeight as
     * the mask height.
     */
    private val maskDrawable by lazy {
        GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(context.getColor(R.color.tuner_background), 0)
        ).apply {
            setSize(width, 56.roundToInt())
        }
    }

    private val widget1 by lazy { context.getDrawable(R.drawable.ic_tuner_left_widget)!! }
    private val widget2 by lazy { context.getDrawable(R.drawable.ic_tuner_right_widget)!! }
    private val widget3 by lazy { context.getDrawable(R.drawable.ic_tuner_perfect)!! }

    // 这两个画笔会复用
    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private val textPaint =
        TextPaint(fillPaint).apply {
            textSize = context.resources.getDimensionPixelSize(R.dimen.tuner_tone_text_size).toFloat()
            typeface = ResourcesCompat.getFont(context, R.font.oswald_regular)

        }

    /**
     * Paint for the second character; drawToneLetter sets its size and typeface on every call,
     * depending on the sharp check.
     */
    private val textPaint2 =
        TextPaint(fillPaint)

    private val shapePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = 2.roundToInt().toFloat()
    }

    /**
     * Thin dashed copy of shapePaint for circle outlines other than the final success.
     */
    private val shapeDashPaint: Paint = Paint(shapePaint).apply {
        strokeWidth = 1.roundToInt().toFloat()
        pathEffect = DashPathEffect(floatArrayOf(2.roundToInt().toFloat(), 2.roundToInt().toFloat()), 0f)
    }

    /**
     * Maps result.result linearly onto x around the center, with ±150 reaching the edges. Example:
     * width 300 gives half 150; result 75 gives percent 0.5 and x 225; result -150 gives x 0.
     * Values beyond ±150 land outside the view.
     */
    private fun computePointOffsetX(result: V5TunerResult): Int {
        val half = width / 2

        val percent = result.result.toFloat() / 150f
        return if (percent == 0f) half else (half + half * percent).toInt()
    }

    /**
     * Background-filled dashed circle at the top center with the resident tone's string name; the
     * big point, drawn later in onDraw, paints over it.
     */
    private fun drawResidentToneArea(canvas: Canvas, tone: ResidentTone) {
        val x = width / 2f
        val y = pointOffset.toFloat()

        // 描边
        fillPaint.color = context.getColor(R.color.tuner_background)
        canvas.drawCircle(x, y, stringCircleRadius.toFloat(), fillPaint)
        shapeDashPaint.color = context.getColor(R.color.tuner_circle_dash)
        canvas.drawCircle(x, y, stringCircleRadius.toFloat(), shapeDashPaint)
        // A null name becomes "", which drawToneLetter skips because of its length check.
        val s = getStringNameForMode(tone.strings, tone.tunerMode)
        drawToneLetter(canvas, s ?: "")
    }

    /**
     * Draws the first character centered in the circle and, for three-character names, the second
     * character just to its right near the circle's top. A two-character name draws only its first
     * character, and a third character is never drawn.
     */
    private fun drawToneLetter(canvas: Canvas, toneText: String) {
        // 只绘制 2~3 个字符的音名
        if (toneText.length !in 2..3) return
        val x = width / 2f
        val y = pointOffset.toFloat()
        val f = PointF(x, y)
        textPaint.color = context.getColor(R.color.tuner_tone_text)
        textPaint2.color = context.getColor(R.color.tuner_tone_text)

        val l1Str = toneText.substring(0, 1)
        val l1Size = l1Str.measureText(textPaint)
        val l1Bottom = textPaint.fontMetrics.descent

        val isSymbol2Exist = toneText.length >= 3
        val l2Str = if (isSymbol2Exist) toneText.substring(1, 2) else ""
        val isSymbol2Sharp = l2Str.contains("\u266f", true)
        if (isSymbol2Sharp) {
            textPaint2.textSize = 15.6.toRoundedInt().toFloat()
            textPaint2.typeface = ResourcesCompat.getFont(context, R.font.oswald_light)
        } else {
            textPaint2.textSize = 20.8.toRoundedInt().toFloat()
            textPaint2.typeface = ResourcesCompat.getFont(context, R.font.oswald_medium)
        }
        val l2Size = if (isSymbol2Exist) l2Str.measureText(textPaint2) else Size(0, 0)

        // Width used to center the pair; the margin counts only when a second character is drawn.
        val totalWidth = l1Size.width + l2Size.width + if (isSymbol2Exist) symbolMargin else 0
        val l1X = f.x - totalWidth / 2f
        // Moves the baseline down by half the measured height minus the descent, so the letter is
        // centered on y.
        val l1Y = f.y - l1Bottom + l1Size.height / 2f
        canvas.drawText(l1Str, l1X, l1Y, textPaint)

        val l2X = l1X + symbolMargin + l1Size.width
        // Baseline measured from the circle's top (y minus the radius): one glyph height below it
        // for the sharp, 1.6 heights otherwise.
        val l2Y = f.y - stringCircleRadius + if (isSymbol2Sharp) l2Size.height.toFloat() else l2Size.height * 1.6f
        if (isSymbol2Exist) {
            canvas.drawText(l2Str, l2X, l2Y, textPaint2)
        }
    }

    private val symbolMargin = 1.roundToInt()
    /**
     * Builds a single-line layout exactly as wide as the paint's advance width, without font
     * padding, and returns its width and height.
     */
    private fun String.measureText(paint: TextPaint): Size {
        val staticLayout = StaticLayout.Builder
            .obtain(this, 0, length, paint, paint.measureText(this).toInt())
            .setIncludePad(false)
            .build()
        return Size(staticLayout.width, staticLayout.height)
    }

    /**
     * Runs on the UI thread each animator frame. Dot heights come from the wall-clock time since
     * receipt, not from the animator value, so they stay steady across animator cycles; e.g.
     * velocity 162 and a point received 2 s ago give yOffset = pointOffset + 324. Dots below the
     * bottom edge are removed in the same pass.
     */
    private fun onAnimFrame(value: Int) {
        deltaH = value
        points.removeIf { point ->
            point.yOffset =
                pointOffset + ((System.currentTimeMillis() - point.receivedTime) / 1000f * velocity).toInt()
            point.yOffset > height
        }
        postInvalidate()
    }

    /**
     * Cancels any running slide, then moves newPoint.xOffset from the old point's x to its own
     * over 50 ms. isAnimating keeps newPoint out of the small-dot loop in onDraw until
     * onAnimationEnd clears it.
     */
    private fun performLastBigPointXTranslationAnimation(oldPoint: TunerPoint, newPoint: TunerPoint) {
        animatorLastPoint?.cancel()
        val animatorTranslation = ValueAnimator.ofInt(oldPoint.xOffset, newPoint.xOffset).apply {
            duration = lastBigPointTranslationDurationMs
            addUpdateListener { animation ->
                newPoint.xOffset = animation.animatedValue as Int
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // ignore
                }

                override fun onAnimationEnd(animation: Animator) {
                    newPoint.isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    // ignore
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // ignore
                }
            })
            start()
        }
        newPoint.isAnimating = true
        animatorLastPoint = animatorTranslation
    }

    /**
     * A positive stayTimeMs replaces the timeout job with one that waits, then redraws; until it
     * finishes, addPoint keeps non-final points from becoming the big point. With 0 the previous
     * job is left alone, and with no scope (not attached) no job is made.
     */
    private fun updateLastBigPoint(newPoint: TunerPoint, stayTimeMs: Long = 0L) {
        lastStayBigPoint = newPoint
        onLastStayPointChanged?.invoke(newPoint)
        if (stayTimeMs > 0) {
            lastStayBigPointTimeoutJob?.cancel()
            this.lastStayBigPointTimeoutJob = coroutineScope?.launch {
                delay(stayTimeMs)
                postInvalidate()
            }
        }
    }

    /**
     * The scope and player are made fresh on each attach because detach cancels and releases them;
     * the animator starts in a post, so it is created after layout has given a height.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        coroutineScope = MainScope()
        mp = MediaPlayer.create(context, R.raw.tone_success)
        post { animator.start() }
    }

    /**
     * After release, mp must not be used again until the next attach creates a new player.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.removeAllListeners()
        animator.cancel()
        coroutineScope?.cancel()
        mp.release()
    }

    /**
     * The tenth consecutive Perfect in one mode marks the point as final.
     */
    private val coiledPerfectRightCount = 10 // 连续 perfect 达到此次数即为一次成功的调音

    private var coiledPerfect = CoiledPerfect()

    /**
     * Posting keeps points, coiledPerfect and the big point on the UI thread, where the animator
     * callbacks and onDraw also run.
     */
    fun addPoint(result: V5TunerResult, currentStrings: V5TunerString.TString) {
        post {
            // perfect 且 mode 相同 且 perfect 次数未满
            if (V5TunerResult.Appraise.Perfect == result.appraise() && (coiledPerfect.mode == result.tunerMode)
                && coiledPerfect.coiledPerfectCount < coiledPerfectRightCount
            ) {
                coiledPerfect.coiledPerfectCount++

            } else { //perfect中断
                // Streak broken. In the same mode below 10, it resets to a new CoiledPerfect;
                // after a mode change or a completed streak, the count restarts at 1 in the
                // result's mode, whatever the appraisal. So after 10 Perfects, the 11th result
                // sets the count to 1.
                if (coiledPerfect.mode == result.tunerMode
                    && coiledPerfect.coiledPerfectCount < coiledPerfectRightCount
                ) {
                    coiledPerfect = CoiledPerfect()
                } else {
                    coiledPerfect.coiledPerfectCount = 1
                    coiledPerfect.mode = result.tunerMode
                }
            }

            // isFinalPerfectPoint is true only when this result brought the count to exactly 10.
            val newPoint = TunerPoint(
                computePointOffsetX(result),
                pointOffset,
                false,
                System.currentTimeMillis(),
                result,
                currentStrings,
                coiledPerfectRightCount == coiledPerfect.coiledPerfectCount
            )
            // Results with a null appraisal get no dot but still go through the big-point logic
            // below.
            if (result.appraise() != null) {
                points.add(newPoint)

                val oldPoint = lastStayBigPoint
                if (oldPoint != null && enableTranslationAnim) {
                    performLastBigPointXTranslationAnimation(oldPoint, newPoint)
                }

                // 播放调音成功声音
                if (playPerfectSound && !mp.isPlaying && newPoint.isFinalPerfectPoint) {
                    // Plays only for the final point, only if playPerfectSound is on and the
                    // player is not already playing.
                    mp.start()
                }
            }

            // A final point always becomes the big point and holds for 2 s. Otherwise the big
            // point changes only when no stay job is active: slight deviations then hold for 1 s,
            // and others can be replaced by the next result. A null-appraisal point can also
            // become the big point, and that hides the big circle.
            if (newPoint.isFinalPerfectPoint) {
                updateLastBigPoint(newPoint, 2000L)
            } else {
                val oldJob = lastStayBigPointTimeoutJob
                if (oldJob?.isActive != true) { // 超时后
                    if (
                        result.appraise() == V5TunerResult.Appraise.ToneUpSlightly
                        || result.appraise() == V5TunerResult.Appraise.ToneDownSlightly
                    ) {
                        updateLastBigPoint(newPoint, 1000L)
                    } else {
                        updateLastBigPoint(newPoint)
                    }
                }
            }

            postInvalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val startY = 62
        fillPaint.color = context.getColor(R.color.tuner_grid)
        val middleLineWidth = width / 2f
        // fillPaint has the default stroke width, so the grid lines are hairlines. Vertical lines
        // go out from the center every latticeSize; horizontal lines start at deltaH % latticeSize
        // and move down as deltaH grows.
        canvas.drawLine(middleLineWidth, 0f, middleLineWidth, height.toFloat(), fillPaint)
        var i = latticeSize
        while (i < middleLineWidth) {
            canvas.drawLine(middleLineWidth - i, 0F, middleLineWidth - i, height.toFloat(), fillPaint)
            canvas.drawLine(middleLineWidth + i, 0F, middleLineWidth + i, height.toFloat(), fillPaint)
            i += latticeSize
        }

        i = deltaH % latticeSize
        while (i <= height) {
            canvas.drawLine(0F, i.toFloat(), width.toFloat(), i.toFloat(), fillPaint)
            i += latticeSize
        }

        // The left and right widgets sit 25 in from each edge, at startY, at their intrinsic size.
        widget1.setBounds(
            25.roundToInt(),
            startY.roundToInt(),
            25.roundToInt() + widget1.intrinsicWidth,
            startY.roundToInt() + widget1.intrinsicHeight
        )
        widget1.draw(canvas)

        widget2.setBounds(
            width - widget2.intrinsicWidth - 25.roundToInt(),
            startY.roundToInt(),
            width - 25.roundToInt(),
            startY.roundToInt() + widget2.intrinsicHeight
        )
        widget2.draw(canvas)

        for (point in points) {
            val appraise = point.result.appraise()

            if (appraise != null) {
                // A null appraisal keeps the color fillPaint last had, from the previous dot or
                // the grid.
                fillPaint.color = AppraiseColor[appraise]!!
            }
            // Opacity falls linearly below pointOffset: with height 1050 and pointOffset 300, a
            // dot at y 600 gets 1 - 300/750 × 1.3 = 0.48, clamped at 0 further down.
            fillPaint.color =
                fillPaint.color.withOpacity(max(0f, 1 - (point.yOffset - pointOffset).toFloat() / (height - pointOffset) * coefficientOpacity))
            // While sliding, this point's small dot is not drawn.
            if (!point.isAnimating)
                canvas.drawCircle(point.xOffset.toFloat(), point.yOffset.toFloat(), dotRadius.toFloat(), fillPaint)
        }

        residentTone?.also { residentTone ->
            drawResidentToneArea(canvas, residentTone)
        }

        // The circle is refilled with background to hide the grid and dots behind it. A final
        // point gets a solid outline in its color and the centered widget3 badge. Any other point
        // gets a dashed outline (its appraisal color for Perfect and slight deviations, the dash
        // color otherwise), a big dot at its x, and its string name.
        val appraise = lastStayBigPoint?.result?.appraise()
        if (appraise != null) {
            val x = width / 2f
            val y = pointOffset.toFloat()

            fillPaint.color = context.getColor(R.color.tuner_background)
            canvas.drawCircle(x, y, stringCircleRadius.toFloat(), fillPaint)
            if (lastStayBigPoint!!.isFinalPerfectPoint)
            {
                shapePaint.color = AppraiseColor[appraise]!!
                canvas.drawCircle(x, y, stringCircleRadius.toFloat(), shapePaint)

                //画条子
                val startX = x.toInt() - widget3.intrinsicWidth / 2
                val startY = y.toInt() - widget3.intrinsicHeight / 2
                widget3.setBounds(startX, startY, startX + widget3.intrinsicWidth, startY + widget3.intrinsicHeight)
                widget3.draw(canvas)
            } else {
                val color = when (appraise) {
                    Appraise.Perfect,
                    Appraise.ToneUpSlightly,
                    Appraise.ToneDownSlightly -> AppraiseColor[appraise]!!
                    else -> context.getColor(R.color.tuner_circle_dash)
                }

                shapeDashPaint.color = color
                canvas.drawCircle(x, y, stringCircleRadius.toFloat(), shapeDashPaint)

                fillPaint.color = AppraiseColor[appraise]!!
                canvas.drawCircle(lastStayBigPoint!!.xOffset.toFloat(), y, bigDotRadius.toFloat(), fillPaint)

                val s = getStringNameForMode(lastStayBigPoint!!.currentTunerStrings, lastStayBigPoint!!.result.tunerMode)
                drawToneLetter(canvas, s ?: "")
            }
        }

        // The same drawable is drawn twice, flipped, to fade the top and bottom edges; it is drawn
        // last so it covers everything else.
        maskDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        maskDrawable.setBounds(0, 0, width, maskDrawable.intrinsicHeight)
        maskDrawable.draw(canvas)

        maskDrawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
        maskDrawable.setBounds(0, height - maskDrawable.intrinsicHeight, width, height)
        maskDrawable.draw(canvas)
    }
}
