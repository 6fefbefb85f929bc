/*
 * A vertical fader widget that draws a rounded track, a thumb and a stripe across the thumb, and
 * maps touches along the track to an integer progress between 0 and max. Drags ease toward the
 * finger through a damping factor, while release jumps straight to the touched value. Every path
 * into progress goes through setProgressInternal, which clamps and redraws; onDraw then turns
 * progress back into a thumb position.
 */
package com.quavorio.partyband.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

class VerticalFaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var max: Int = 6
        set(value) {
            // Keeping max at 1 or more keeps the progress/max division in onDraw finite; progress
            // is re-clamped so a smaller max pulls the current value down.
            field = value.coerceAtLeast(1)
            setProgressInternal(progressValue, fromUser = false)
        }

    /**
     * Sizes are converted from dp once, when the view is constructed, using the display density.
     */
    private val trackWidthPx = dp(16f)
    private val thumbWidthPx = dp(20f)
    private val thumbHeightPx = dp(42f)
    private val stripeWidthPx = dp(20f)
    private val stripeHeightPx = dp(6f)

    private val trackRect = RectF()
    private val thumbRect = RectF()
    private val stripeRect = RectF()

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF0B6A73.toInt()
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF2E959D.toInt()
    }
    private val stripePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF5CE0E7.toInt()
    }

    private var progressValue = 0
    private var listener: OnValueChangeListener? = null

    var dampingFactor: Float = 0.5f
        set(value) {
            // 0 means each move step advances by only one progress step; 1 means progress jumps to
            // the touched value.
            field = value.coerceIn(0f, 1f)
        }

    /** Snap step for progress values. */
    private val progressStep: Int = 1

    var progress: Int
        get() = progressValue
        set(value) = setProgressInternal(value, fromUser = false)

    fun setOnValueChangeListener(value: OnValueChangeListener?) {
    }

    fun setTrackColor(color: Int) {
        trackPaint.color = color
        invalidate()
    }

    fun setThumbColor(color: Int) {
        thumbPaint.color = color
        invalidate()
    }

    fun setStripeColor(color: Int) {
        stripePaint.color = color
        invalidate()
    }

    fun setColors(trackColor: Int, thumbColor: Int, stripeColor: Int) {
        trackPaint.color = trackColor
        thumbPaint.color = thumbColor
        stripePaint.color = stripeColor
        invalidate()
    }

    fun setProgress(value: Int, fromUser: Boolean) {
        setProgressInternal(value, fromUser)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width needs only the thumb plus padding, and the default height is 260 dp plus padding;
        // resolveSize lets the parent's measure spec override either.
        val w = (paddingLeft + paddingRight + thumbWidthPx).roundToInt()
        val h = (paddingTop + paddingBottom + dp(260f)).roundToInt()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = width.toFloat() - paddingRight
        val bottom = height.toFloat() - paddingBottom
        val centerX = (left + right) / 2f
        val trackHalf = trackWidthPx / 2f
        val thumbHalfW = thumbWidthPx / 2f
        val thumbHalfH = thumbHeightPx / 2f

        // The track is inset by half a thumb height at each end, so the thumb stays inside the
        // view at 0 and at max.
        val trackTop = top + thumbHalfH
        val trackBottom = bottom - thumbHalfH
        val trackRange = (trackBottom - trackTop).coerceAtLeast(1f)
        val ratio = progressValue.toFloat() / max
        // Progress grows upward: with max 6 and progress 3, ratio is 0.5 and the thumb centre sits
        // midway up the track.
        val thumbCenterY = trackBottom - (trackRange * ratio)

        trackRect.set(centerX - trackHalf, trackTop, centerX + trackHalf, trackBottom)
        thumbRect.set(
            centerX - thumbHalfW,
            thumbCenterY - thumbHalfH,
            centerX + thumbHalfW,
            thumbCenterY + thumbHalfH
        )
        val stripeHalfW = stripeWidthPx / 2f
        val stripeHalfH = stripeHeightPx / 2f
        stripeRect.set(
            centerX - stripeHalfW,
            thumbCenterY - stripeHalfH,
            centerX + stripeHalfW,
            thumbCenterY + stripeHalfH
        )

        // Drawing order puts the stripe on top of the thumb and the thumb on top of the track.
        canvas.drawRoundRect(trackRect, trackHalf, trackHalf, trackPaint)
        canvas.drawRoundRect(thumbRect, dp(4f), dp(4f), thumbPaint)
        canvas.drawRoundRect(stripeRect, stripeHeightPx / 2f, stripeHeightPx / 2f, stripePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Asks parents such as scroll containers not to take over the gesture once a drag
                // starts on the fader.
                parent?.requestDisallowInterceptTouchEvent(true)
                updateProgressFromTouch(event.y)
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                updateProgressFromTouch(event.y)
                return true
            }

            MotionEvent.ACTION_UP -> {
                updateProgressFromTouch(event.y)
                // After the damped step, release sets the exact value under the finger, so the
                // fader settles where the user let go.
                setProgressInternal(progressFromTouch(event.y), fromUser = true)
                performClick()
                return true
            }

            // A cancelled gesture is consumed but leaves progress wherever the last move put it.
            MotionEvent.ACTION_CANCEL -> return true
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private fun updateProgressFromTouch(y: Float) {
        val target = progressFromTouch(y)
        if (target == progressValue) return

        // Moves part of the way toward the target: with progress 2, target 6 and damping 0.5,
        // tracked is 4.0 and progress becomes 4.
        val tracked = progressValue + ((target - progressValue) * dampingFactor)
        val stepped = snapToStep(tracked.roundToInt())
        val nextProgress = when {
            stepped != progressValue -> stepped
            // When rounding leaves progress unchanged (for example damping 0), it still moves one
            // step toward the target so dragging never stalls.
            target > progressValue -> progressValue + progressStep
            else -> progressValue - progressStep
        }
        setProgressInternal(nextProgress, fromUser = true)
    }

    private fun progressFromTouch(y: Float): Int {
        val top = paddingTop + thumbHeightPx / 2f
        val bottom = height - paddingBottom - thumbHeightPx / 2f
        val range = (bottom - top).coerceAtLeast(1f)
        val y0 = y.coerceIn(top, bottom)
        // The same inset range as onDraw is inverted, so the top gives 1 and the bottom 0; with
        // max 6, a touch a quarter of the way down gives 0.75 × 6 = 4.5, which rounds to 5.
        val percent = 1f - ((y0 - top) / range)
        return snapToStep((percent * max).roundToInt().coerceIn(0, max))
    }

    private fun snapToStep(value: Int): Int {
        // Integer division rounds down to a multiple of progressStep before clamping to 0..max.
        return ((value / progressStep) * progressStep).coerceIn(0, max)
    }

    private fun setProgressInternal(value: Int, fromUser: Boolean) {
        val next = value.coerceIn(0, max)
        // Skipping unchanged values avoids redundant invalidate calls during moves that stay on
        // the same value.
        if (progressValue == next) return
        progressValue = next
        invalidate()
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    interface OnValueChangeListener
}
