/*
 * Draws a 270-degree gauge from four layers: a blurred shadow disc with a bordered knob, a
 * progress arc, a short marker line and a centred value label. XML attributes and colour resources
 * are read once in init. Radii, centre and text size are recomputed from the view size on every
 * layout in initValues. setValue clamps its input and stores it in realValue at once, while the
 * drawn value either jumps there or is animated toward it. Every drawing step reads the drawn
 * value. A touch gives haptic feedback on press and fires the click listener only on a release
 * inside the bounds.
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
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.ids.ColorIds
import app.ids.FontRes
import app.ids.StyleableRes
import app.util2.HapticHelper
import com.quavorio.roundToInt
import kotlin.math.abs
import kotlin.math.min

class CircularRingProgressView : View {
    /**
     * The clamped target that getValue returns; it differs from value while an animation is still
     * running.
     */
    private var realValue: Int = 0
    private var onClickListener: OnClickListener? = null

    private var minValue: Int = 0
    var maxValue: Int = 100
        private set

    var ringWidth: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    var longPointWidth: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    var longPointHeight: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    var middleCircleBorderWidth: Float = 0f
        set(value) {
            field = value
            postInvalidate()
        }

    private var textSize: Float = 0f

    /**
     * The value actually drawn. Every angle is derived from (value - minValue) / (maxValue -
     * minValue).
     */
    private var value: Int = 0 // 当前进度值

    private var ringRadius: Float = 0f // 大圆半径
    private var middleCircleRadius: Float = 0f // 中间小圆的半径
    private var shadowRadius: Float = 0f //阴影半径，实际上是外圆与内圆的边距

    private var centerX: Float = 0f
    private var centerY: Float = 0f

    private var animator: ValueAnimator? = null

    private lateinit var currentProperties: ColorProperties
    private var debug: Boolean = false
    /**
     * Setting colours rebuilds a sweep-gradient oval for the knob, and null removes it so a solid
     * colour is used instead. The first entry also colours the knob border, so an empty array
     * throws on the next draw.
     */
    var middleGradientColors: IntArray? = null
        set(value) {
            field = value
            middleGradientDrawable = if (value == null) null else GradientDrawable().apply {
                colors = value
                shape = GradientDrawable.OVAL
                gradientType = GradientDrawable.SWEEP_GRADIENT
            }
            postInvalidate()
        }
    private var middleGradientDrawable: GradientDrawable? = null

    /**
     * 值格式化器，如果是null的话，将直接显示value值
     */
    var valueFormatter: ((value: Int) -> String)? = null

    private val paintMiddleCircle = Paint()

    private val paintRing = Paint()

    private val textPaint = Paint()

    private val paintLongPoint = Paint()

    private val debugPaint = Paint()

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }


    /**
     * 绘制 调试边框
     */
    private fun drawDebug(canvas: Canvas) {
        debugPaint.style = Paint.Style.STROKE
        debugPaint.color = Color.GREEN
        debugPaint.strokeWidth = 10f
        canvas.drawRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), debugPaint)
    }

    /**
     * 绘制 长条
     */
    private fun drawLongPoint(canvas: Canvas) {
        paintLongPoint.run {
            style = Paint.Style.STROKE
            color = currentProperties.longPointColor
            strokeWidth = longPointWidth
            strokeCap = Paint.Cap.ROUND // 设置圆弧两端为圆形
        }

        // Example: value 50 in 0..100 gives 0.5 * 270 + 135 = 270, so the rotation is 0 and the
        // line points straight up; value 0 gives 135, a rotation of -135 toward the lower left.
        val currentAngle =
            (value - minValue).toFloat() / (maxValue - minValue) * SWEEP_ANGLE + START_ANGLE
        canvas.save()
        canvas.rotate(currentAngle - 270, centerX, centerY)
        val d = longPointHeight
        // The line is drawn upright just inside the top of the knob and moved inward by
        // longPointWidth, which keeps its round cap within the knob edge.
        val correctY = centerY - middleCircleRadius + longPointWidth
        canvas.drawLine(centerX, correctY, centerX, correctY + d, paintLongPoint)
        canvas.restore()
    }

    private fun drawMiddleCircle(canvas: Canvas) {
        paintMiddleCircle.run {
            style = Paint.Style.FILL
        }
        paintRing.run {
            isAntiAlias = true
        }

        // 绘制阴影层
        paintMiddleCircle.run {
            // Blurring by shadowRadius spreads the shadow colour beyond middleCircleRadius into
            // the gap before the ring.
            maskFilter = BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL)
            color = currentProperties.middleCircleShadowColor
        }
        canvas.drawCircle(centerX, centerY, middleCircleRadius, paintMiddleCircle)
        paintMiddleCircle.run {
            // The filter is cleared so that the border and knob fills drawn next stay sharp.
            paintMiddleCircle.maskFilter = null
        }

        // 绘制螺钉边框
        if (middleGradientColors == null) {
            paintMiddleCircle.color = currentProperties.middleCircleBorderColor
            canvas.drawCircle(centerX, centerY, middleCircleRadius, paintMiddleCircle)
        } else {
            paintMiddleCircle.color = middleGradientColors!![0]
            canvas.drawCircle(centerX, centerY, middleCircleRadius, paintMiddleCircle)
        }

        // 绘制螺钉
        val _middleCircleRadius = middleCircleRadius - middleCircleBorderWidth

        // Unlike drawRing, this includes START_ANGLE, because it is used as an absolute rotation
        // that turns the gradient with the value.
        val sweepAngle =
            (value - minValue).toFloat() / (maxValue - minValue) * SWEEP_ANGLE + START_ANGLE

        if (middleGradientDrawable == null) {
            //螺钉不需要阴影
            paintMiddleCircle.color = currentProperties.middleCircleColor
            canvas.drawCircle(centerX, centerY, _middleCircleRadius, paintMiddleCircle)
        } else {
            val mGradientDrawable = middleGradientDrawable!!
            // The drawable is bounded to the square around the inner circle; toInt truncates the
            // edges.
            mGradientDrawable.setBounds(
                (centerX - _middleCircleRadius).toInt(),
                (centerY - _middleCircleRadius).toInt(),
                (centerX + _middleCircleRadius).toInt(),
                (centerY + _middleCircleRadius).toInt()
            )
            canvas.run {
                save()
                //center started rotated
                rotate(sweepAngle, centerX, centerY)
                mGradientDrawable.draw(this)
                restore()
            }
        }
    }

    /**
     * 绘制圆环
     */
    private fun drawRing(canvas: Canvas) {
        paintRing.run {
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = ringWidth
            strokeCap = Paint.Cap.ROUND // 设置圆弧两端为圆形
        }
        // 画圆弧底色
        paintRing.color = currentProperties.ringBackgroundColor
        var rectF = RectF(
            width / 2 - ringRadius,
            height / 2 - ringRadius,
            width / 2 + ringRadius,
            height / 2 + ringRadius
        )
        // The track runs clockwise from 135 degrees for 270 degrees and ends at 45, which leaves
        // the opening at the bottom.
        canvas.drawArc(rectF, START_ANGLE, SWEEP_ANGLE, false, paintRing)

        // This is relative to START_ANGLE because drawArc takes a sweep. Example: value 25 in
        // 0..100 gives 67.5 degrees.
        val sweepAngle = (value - minValue).toFloat() / (maxValue - minValue) * SWEEP_ANGLE

        // 画圆环
        paintRing.color = currentProperties.ringColor
        // The first pass is blurred by a full ringWidth to make a glow, and the pass below then
        // draws a nearly sharp, slightly wider arc on top of it.
        paintRing.maskFilter =
            BlurMaskFilter(1f * ringWidth, BlurMaskFilter.Blur.NORMAL)

        canvas.drawArc(rectF, START_ANGLE, sweepAngle, false, paintRing)
        // 画圆环间隙+阴影
        paintRing.maskFilter =
            BlurMaskFilter(0.01f * ringWidth, BlurMaskFilter.Blur.NORMAL)
        paintRing.strokeWidth = ringWidth * 1.1f
        // After this, reset clears the blur and stroke width, so each frame sets up paintRing
        // again from scratch.
        canvas.drawArc(rectF, START_ANGLE, sweepAngle, false, paintRing)
        // 清空画笔
        paintRing.reset()
    }

    /**
     * 绘制值
     */
    private fun drawValueText(canvas: Canvas) {
        textPaint.run {
            color = currentProperties.textColor
            textSize = this@CircularRingProgressView.textSize
            //水平居中
            textAlign = Paint.Align.CENTER
            // The font is looked up on every draw.
            typeface = ResourcesCompat.getFont(context, FontRes.valueFont)
        }
        val fm = textPaint.fontMetrics
        // Shifts the baseline so the glyphs are centred vertically. Example: ascent -30 and
        // descent 10 give (30 + 10) / 2 - 10 = 10, so the text spans centerY - 20 to centerY + 20.
        val v = (abs(fm.ascent) + abs(fm.descent)) / 2 - abs(fm.descent)
        // The formatter receives the drawn value, so intermediate animated values are formatted
        // too.
        val text = valueFormatter?.invoke(value) ?: value.toString()
        canvas.drawText(
            text,
            centerX,
            centerY + v,
            textPaint
        )
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // With null attrs, every read below falls back to its default.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CircularRingProgressView)

        // 读取预设参数
        this.maxValue = typedArray.getInt(StyleableRes.CircularRingProgressView_maxValue, 100)
        // This is assigned directly rather than through setValue, so it is not clamped to the
        // range.
        this.value = typedArray.getInt(StyleableRes.CircularRingProgressView_value, 0)
        // Setting these properties calls postInvalidate during construction as well.
        this.ringWidth = typedArray.getDimension(StyleableRes.CircularRingProgressView_ringWidth, 4f.dpToPx(context))
        this.middleCircleBorderWidth =
            typedArray.getDimension(StyleableRes.CircularRingProgressView_middleCircleBorderWidth, 2f.dpToPx(context))
        this.longPointWidth = typedArray.getDimension(StyleableRes.CircularRingProgressView_longPointWidth, 2.5f.dpToPx(context))
        this.longPointHeight = typedArray.getDimension(StyleableRes.CircularRingProgressView_longPointHeight, 5f.dpToPx(context))
        this.debug = typedArray.getBoolean(StyleableRes.CircularRingProgressView_debug, false)
        // Keeps getValue in step with the drawn value at start-up.
        this.realValue = value
        typedArray.recycle()

        // The border reuses the ring background colour and the marker reuses the ring colour.
        currentProperties = ColorProperties(
            ringColor = context.getColor(ColorIds.ringColor),
            ringBackgroundColor = context.getColor(ColorIds.ringBackgroundColor),
            middleCircleColor = context.getColor(ColorIds.middleCircleColor),
            middleCircleBorderColor = context.getColor(ColorIds.ringBackgroundColor),
            textColor = context.getColor(ColorIds.textColor),
            longPointColor = context.getColor(ColorIds.ringColor),
            middleCircleShadowColor = context.getColor(ColorIds.middleCircleShadowColor)
        )
    }

    private fun initValues() {
        // Example: a 200x300 view gives radius 100, textSize 35, middleCircleRadius 50,
        // shadowRadius about 26.3, ringRadius about 73.7 and a centre of (100, 150).
        val size = min(width, height)
        val radius = size / 2f
        textSize = radius * 0.35f
        middleCircleRadius = radius * 0.5f
        shadowRadius = size * 0.13157895f
        ringRadius = radius - shadowRadius
        centerX = width / 2f
        centerY = height / 2f
        if (debug) {
            Log.i(
                TAG,
                "maxValue=$maxValue value=$value size=${width}x$height radius=${radius} diameter=${size} space=${shadowRadius} currentProperties=$currentProperties "
            )
        }
    }

    /**
     * Returns the target value, not the value currently drawn mid-animation.
     */
    fun getValue(): Int {
        return realValue
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // end() jumps the animation to its final value, so value matches realValue afterwards.
        animator?.end()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The order sets the layering: each later layer paints over the earlier ones, so the
        // marker and text appear on top.
        drawMiddleCircle(canvas)
        drawRing(canvas)
        drawLongPoint(canvas)
        drawValueText(canvas)
        if (debug) {
            drawDebug(canvas)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Geometry is computed only here, so it is refreshed after each layout pass.
        initValues()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?) : Boolean{
        // A null event matches no branch, but it is still consumed and still triggers a redraw.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                //haptic feedback on press
                HapticHelper.tryHaptic(this)
            }

            MotionEvent.ACTION_MOVE -> {
                //perform nothing when move
            }

            MotionEvent.ACTION_UP -> {
                // Fires on release only, when the touch ends inside the view.
                if (event.x >= 0 && event.x <= width && event.y >= 0 && event.y <= height) {
                    onClickListener?.onClick(this)
                }
            }
        }
        postInvalidate()
        // Returning true claims the whole gesture, which is what lets ACTION_UP arrive here.
        return true
    }

    /**
     * The listener is kept here and called only from onTouchEvent, not through the View's own
     * click handling.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        this.onClickListener = l
    }

    /**
     * The current value and realValue are not re-clamped to the new maximum.
     */
    fun setMaxvalue(max: Int) {
        this.maxValue = max
        postInvalidate()
    }

    fun setMinValue(min: Int) {
        this.minValue = min
        postInvalidate()
    }

    fun setTextColor(color: Int) {
        currentProperties = currentProperties.copy(textColor = color)
        postInvalidate()
    }

    fun setValue(valueSet: Int, anim: Boolean = false) {
        // Clamped to minValue..maxValue. coerceIn throws if maxValue is below minValue.
        val trueValue = valueSet.coerceIn(minValue, maxValue)
        this.realValue = trueValue
        if (anim) {
            animator?.cancel()
            // The animation starts from the current drawn value, so an interrupted animation
            // continues from where it stopped.
            animator = ValueAnimator.ofInt(
                this.value, trueValue
            ).apply {
                // 计算动画时长，最大200
                val duration =
                    (abs(this@CircularRingProgressView.value - trueValue)
                        .toFloat() / maxValue * 200).toLong()
                // The duration scales with distance over maxValue. Example: moving from 0 to 50
                // with a maximum of 100 takes 100 ms, and the full range takes 200 ms.
                setDuration(duration)
                addUpdateListener {
                    // The cast holds because the animator was built with ofInt.
                    this@CircularRingProgressView.value = it.animatedValue as Int
                    postInvalidate()
                }
                start()
            }
        } else {
            // The running animation is cancelled so its listener cannot overwrite the jump.
            animator?.cancel()
            this@CircularRingProgressView.value = trueValue
            postInvalidate()
        }

    }

    /**
     * An immutable set of colours; setTextColor replaces it with a copy instead of mutating it.
     */
    data class ColorProperties(
        val ringColor: Int,
        val ringBackgroundColor: Int,
        val middleCircleColor: Int,
        val middleCircleBorderColor: Int,
        val textColor: Int,
        val longPointColor: Int,
        val middleCircleShadowColor: Int,
    )

    companion object {
        /**
         * Angles are clockwise degrees from the 3 o'clock position, so the arc starts at the lower
         * left and ends at 405, the lower right.
         */
        const val START_ANGLE = 135f
        const val SWEEP_ANGLE = 270f

        /**
         * Used only for the debug log in initValues.
         */
        const val TAG = "CircularRingProgressView"
    }
}
