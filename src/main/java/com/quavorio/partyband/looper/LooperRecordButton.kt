/*
 * Draws a round record button with a label strip below it, whose look follows one of four LRBState
 * values: a filled circle when idle, a pie that sweeps over the circle during a countdown, and a
 * rounded square while recording. Callers drive it through idle, startCountingDown and
 * startRecord, each of which sets state and schedules a redraw. onDraw and drawText then read
 * state, countingDownProgress and recordingText. Three ValueAnimators run the countdown sweep, a
 * slide-and-fade when recording starts, and an optional move toward the parent's vertical centre.
 * clearAnimationEffect and onDetachedFromWindow cancel these animators and strip their listeners.
 */
package com.quavorio.partyband.looper

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.click.setDebouncedClickListener
import com.quavorio.roundToInt
import res.ColorIds
import res.DimenIds
import app.ids.FontRes
import app.ids.StringIds
import androidx.core.content.res.ResourcesCompat

class LooperRecordButton : View {
    companion object {
        const val TAG = "LooperRecordButton"
    }

    /**
     * Both constructors call init after the property initializers have run, so recordingText and
     * the click listener are set before the first draw.
     */
    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        init()
    }

    private val textAreaHeight = 40.roundToInt()
    private val btnSize = 161.roundToInt()
    private val btnBigCircleR = 60.roundToInt()
    private val btnOutlineWidth = 4.roundToInt()
    /**
     * The radius is inset by half the stroke width because the stroke is centred on the path, so
     * its outer edge lands at btnSize / 2 and stays inside the measured width.
     */
    private val btnOutlineR = btnSize / 2f - btnOutlineWidth / 2f
    private val btnRoundRectSize = 65.roundToInt()
    private val btnRoundRectR = 8.roundToInt()
    private val countingDownCircleColor = -18688 //FFFFB700
    private val countingDownCircleMaskColor = -9021168 //FF765910
    private val drawRectF = RectF()
    /**
     * Property initializers run after the View super constructor, so context and resources are
     * already usable here.
     */
    private val strokePaint = Paint().apply {
        this.style = Paint.Style.STROKE
        this.strokeWidth = btnOutlineWidth.toFloat()
        this.color = context.getColor(ColorIds.outline)
    }
    private val fillPaint = Paint()
    private val textPaint = TextPaint().apply {
        this.textSize = resources.getDimensionPixelSize(DimenIds.labelTextSize).toFloat()
        this.typeface = ResourcesCompat.getFont(context, FontRes.labelFont)
        this.color = context.getColor(ColorIds.label)
    }
    private var state: LRBState = LRBState.IdleRecord
    private var startRecordingAnimator: ValueAnimator? = null
    private var countingDownAnimator: ValueAnimator? = null
    private var translationYAnim: ValueAnimator? = null
    /**
     * Fraction from 0 to 1 written by the countdown animator, and read by onDraw only in the
     * CountingDown state.
     */
    private var countingDownProgress = 0f
    private lateinit var recordingText: String

    var onClick: ((LRBState)->Unit)? = null

    /**
     * postInvalidate schedules a redraw and may be called from a thread other than the UI thread.
     */
    private fun setState(value: LRBState) {
        state = value
        postInvalidate()
    }

    /**
     * Accepts only the two idle states; any other value is ignored and nothing changes. It also
     * undoes the shrink and fade left behind by startRecord.
     */
    fun idle(state: LRBState) {
        when (state) {
            LRBState.IdleRecord, LRBState.IdleOverdub -> {
                setState(state)
                clearAnimationEffect()
                recordingText = context.getString(StringIds.recordingLabel)
            }
            else -> Unit
        }
    }

    /**
     * Nulling translationYAnim makes the next startTrans2PCenter rebuild it with a fresh target;
     * the other two animators are replaced when they are next started.
     */
    private fun clearAnimationEffect() {
        releaseAnim(countingDownAnimator)
        releaseAnim(startRecordingAnimator)
        releaseAnim(translationYAnim)
        translationYAnim = null
        // startRecord's animation ends with alpha 0 and scale 0.8, so without this reset the
        // button would stay invisible.
        translationY = 0f
        scaleX = 1f
        scaleY = 1f
        alpha = 1f
    }

    /**
     * A repeat call while already counting down is ignored, so the sweep is not restarted. With
     * durationMs 3000, progress reaches 0.5 after 1500 ms.
     */
    fun startCountingDown(durationMs: Int, needTrans2Center: Boolean = false) {
        if (state == LRBState.CountingDown) {
            return
        }
        setState(LRBState.CountingDown)
        releaseAnim(countingDownAnimator)
        countingDownAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs.toLong()
            interpolator = LinearInterpolator()
            // The animator runs once; at its end progress stays at 1, so the circle stays fully
            // masked until the state changes.
            repeatCount = 0
            addUpdateListener { anim ->
                countingDownProgress = anim.animatedValue as Float
                postInvalidate()
            }
            start()
        }

        if (needTrans2Center) {
            startTrans2PCenter()
        }
    }

    /**
     * Ignored while already recording. With the animation on, onAnimationEnd resets recordingText
     * to the default after 800 ms, so custom text shows only during the animation. Without the
     * animation, it stays until idle.
     */
    fun startRecord(withAnim: Boolean = true, btnRecodingText: String? = null) {
        if (state == LRBState.Recording) {
            return
        }
        setState(LRBState.Recording)
        if (btnRecodingText != null) {
            recordingText = btnRecodingText
        }

        if (!withAnim) {
            return
        }
        releaseAnim(startRecordingAnimator)
        // Captured so the slide starts from any offset already applied, for example after
        // centring.
        val oldTranslationY = translationY
        startRecordingAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 800
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                val value = anim.animatedValue as Float
                translationY = oldTranslationY + 72.roundToInt() * value
                // At value 0.5 the button is at scale 0.9 and alpha 0.5; at the end it is at 0.8
                // and fully transparent.
                val s = 1f - 0.2f * value
                scaleX = s
                scaleY = s
                alpha = 1f - value
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animator: Animator) {

                }
                // releaseAnim removes listeners before it cancels, so cancelling through
                // releaseAnim does not reach this reset.
                override fun onAnimationEnd(animator: Animator) {
                    recordingText = context.getString(StringIds.recordingLabel)
                }
                override fun onAnimationRepeat(animator: Animator) {

                }
                override fun onAnimationStart(animator: Animator) {

                }

            })

            start()
        }

    }

    private fun init() {
        recordingText = context.getString(StringIds.recordingLabel)
        // Reports the state as it is at the moment of the click.
        setDebouncedClickListener {
            onClick?.invoke(state)
        }
    }

    /**
     * Listeners are removed first so that cancel() fires no update or end callbacks back into this
     * view.
     */
    private fun releaseAnim(anim: ValueAnimator?) {
        anim?.removeAllUpdateListeners()
        anim?.removeAllListeners()
        anim?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnim(startRecordingAnimator)
        releaseAnim(countingDownAnimator)
        releaseAnim(translationYAnim)
        translationYAnim = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        // The button sits in the top btnSize square, centred horizontally, with the label strip
        // below it.
        val centerY = btnSize / 2f
        canvas.drawCircle(centerX, centerY, btnOutlineR, strokePaint)

        when (state) {
            LRBState.CountingDown -> {
                fillPaint.color = countingDownCircleColor
                canvas.drawCircle(centerX, centerY, btnBigCircleR.toFloat(), fillPaint)

                fillPaint.color = countingDownCircleMaskColor
                drawRectF.left = centerX - btnBigCircleR
                drawRectF.top = centerY - btnBigCircleR
                drawRectF.right = centerX + btnBigCircleR
                drawRectF.bottom = centerY + btnBigCircleR
                // Angles run clockwise from the 3 o'clock position, so 270 starts the sweep at the
                // top. useCenter true draws a pie wedge that grows clockwise over the circle.
                canvas.drawArc(
                    drawRectF, //矩形
                    270f, //开始
                    countingDownProgress * 360, //角度数 5% 18 | 100% 360.
                    true,
                    fillPaint
                )
            }
            LRBState.IdleRecord -> {
                fillPaint.color = context.getColor(ColorIds.buttonFill)
                canvas.drawCircle(centerX, centerY, btnBigCircleR.toFloat(), fillPaint)
            }
            LRBState.IdleOverdub -> {
                fillPaint.color = context.getColor(ColorIds.buttonFill)
                canvas.drawCircle(centerX, centerY, btnBigCircleR.toFloat(), fillPaint)
            }
            LRBState.Recording -> {
                fillPaint.color = context.getColor(ColorIds.buttonFill)
                canvas.drawRoundRect(
                    centerX - btnRoundRectSize / 2f,
                    centerY - btnRoundRectSize / 2f,
                    centerX + btnRoundRectSize / 2f,
                    centerY + btnRoundRectSize / 2f,
                    btnRoundRectR.toFloat(),
                    btnRoundRectR.toFloat(),
                    fillPaint
                )
            }
        }

        drawText(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Ignores the parent's measure specs and always takes a fixed size: btnSize wide and
        // btnSize + textAreaHeight tall.
        setMeasuredDimension(btnSize, textAreaHeight + btnSize)
    }

    private fun drawText(canvas: Canvas) {
        val string = when (state) {
            LRBState.IdleRecord -> context.getString(StringIds.recordLabel)
            LRBState.IdleOverdub -> context.getString(StringIds.overdubLabel)
            LRBState.Recording -> {
                recordingText
            }
            LRBState.CountingDown -> context.getString(StringIds.countingDownLabel)
        }
        val dx = textPaint.measureText(string)

        val fontMetrics = textPaint.fontMetrics
        val fontHeight = fontMetrics.bottom
        // The baseline is lifted by fontMetrics.bottom so descenders end at the view's bottom
        // edge.
        canvas.drawText(string, width / 2f - dx / 2f, height - fontHeight, textPaint)
    }

    private fun startTrans2PCenter() {
        val parentHeight = (parent as? View)?.height ?: 0
        // The target is the translation that puts the view's centre on the parent's centre;
        // subtracting top turns it into a translation. For example, with a parent height of 1000,
        // a view height of 201 and top 300, toDy is 399.5 and translationY ends at 99.5. If the
        // parent is not a View, its height counts as 0.
        val toDy = parentHeight / 2f - height / 2f
        // Built once until released; later calls replay it with the toDy and top captured when built.
        if (translationYAnim == null) {
            translationYAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 50
                addUpdateListener { anim ->
                    val value = anim.animatedValue as Float
                    translationY = value * (toDy - top)
                }
            }
        }
        translationYAnim?.start()
    }
}
