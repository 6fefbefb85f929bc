/*
 * Draws a progress ring: a filled centre circle, a full background ring around it, and a gradient
 * arc that starts at 12 o'clock and sweeps clockwise. The constructors read the radius, ring
 * width, colours, starting sweep and maximum value from styled attributes, and fill the gradient
 * stops with the theme colour. onLayout must run before onDraw, because it sets the centre and the
 * arc bounds that drawing reads. setProgress only moves forward: it clamps the target and animates
 * from the current value, and each frame updates mProgress, the sweep angle and an optional
 * TextView, then redraws.
 */
package com.galsaza.view.custom_view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import app.R

import app.config2.ThemeColors

class CircleRingProgressView : View {
    /**
     * Number of gradient stops; progressColorArr always has this many entries.
     */
    val colorSize = 2
    var progressColorArr = IntArray(colorSize)
    val mMaxAngle = 360
    /**
     * Radius of the filled centre circle; the ring's stroke is centred half a ring width outside
     * it.
     */
    var mMinRadio = 0f
    var mRingWidth = 0f
    var mRectF: RectF? = null

    var mCirclePaint: Paint? = null
    var mMinCircleColor = 0

    var mRingPaint: Paint? = null
    var mRingNormalColor = 0

    /**
     * Sweep of the coloured arc in degrees, 0 to 360; it starts from the selectRing attribute and
     * is then rewritten on every animation frame.
     */
    var mSelectRing = 0

    var mViewCenterX = 0
    var mViewCenterY = 0
    var mProgress = 0
    var mMaxValue = 0
    private fun drawColorRing(canvas: Canvas) {
        val paint = Paint(mRingPaint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mRingWidth
        paint.strokeCap = Paint.Cap.ROUND
        // The gradient runs from the view's bottom-right corner to its centre and is clamped
        // beyond those points; with both stops equal the arc is one flat colour.
        val shader = LinearGradient(
            measuredWidth.toFloat(),
            measuredHeight.toFloat(),
            mViewCenterX.toFloat(),
            mViewCenterY.toFloat(),
            progressColorArr,
            null,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
        canvas.rotate(0F, mViewCenterX.toFloat(), mViewCenterY.toFloat())
        // A start of -90 degrees is the top of the circle. mRectF is null until onLayout has run,
        // so this throws if drawing happens first.
        canvas.drawArc(mRectF!!, -90f, mSelectRing.toFloat(), false, paint)
        paint.shader = null
    }

    private fun drawNormalRing(canvas: Canvas) {
        val paint = Paint(mRingPaint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = mRingWidth
        paint.color = mRingNormalColor
        // A start of 360 degrees is the same as 0 and the sweep is 360, so this draws the whole
        // ring under the progress arc, with butt caps.
        canvas.drawArc(mRectF!!, mMaxAngle.toFloat(), mMaxAngle.toFloat(), false, paint)
    }

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRingProgressView)
        // Without the attribute, the radius falls back to 300 px and the ring width to 40 px.
        mMinRadio = mTypedArray.getDimension(R.styleable.CircleRingProgressView_minRadio, 300f)
        mRingWidth = mTypedArray.getDimension(R.styleable.CircleRingProgressView_ringWidth, 40f)
        mMinCircleColor = mTypedArray.getColor(R.styleable.CircleRingProgressView_minCircleColor, 0)
        mRingNormalColor = mTypedArray.getColor(R.styleable.CircleRingProgressView_ringNormalColor, -0x777778)
        mSelectRing = mTypedArray.getInt(R.styleable.CircleRingProgressView_selectRing, 0)
        mMaxValue = mTypedArray.getInt(R.styleable.CircleRingProgressView_maxValue, 100)
        // The TypedArray is recycled only after every attribute has been read.
        mTypedArray.recycle()
        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.isAntiAlias = true
        mCirclePaint = circlePaint
        val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        ringPaint.isAntiAlias = true
        mRingPaint = ringPaint
        // Clears the will-not-draw flag so that onDraw is called.
        setWillNotDraw(false)
        // Both gradient stops start as the theme progress colour; setRingProgressColor can replace
        // them later.
        var i = 0
        while (i < progressColorArr.size) {
            progressColorArr[i] = ThemeColors.progressColor
            i++
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        // This overload resolves attributes against the given default style and resource; the rest
        // mirrors the three-argument constructor.
        val mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleRingProgressView, defStyleAttr, defStyleRes)
        mMinRadio = mTypedArray.getDimension(R.styleable.CircleRingProgressView_minRadio, 300f)
        mRingWidth = mTypedArray.getDimension(R.styleable.CircleRingProgressView_ringWidth, 40f)
        mMinCircleColor = mTypedArray.getColor(R.styleable.CircleRingProgressView_minCircleColor, 0)
        mRingNormalColor = mTypedArray.getColor(R.styleable.CircleRingProgressView_ringNormalColor, -0x777778)
        mSelectRing = mTypedArray.getInt(R.styleable.CircleRingProgressView_selectRing, 0)
        mMaxValue = mTypedArray.getInt(R.styleable.CircleRingProgressView_maxValue, 100)
        mTypedArray.recycle()
        val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.isAntiAlias = true
        mCirclePaint = circlePaint
        val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        ringPaint.isAntiAlias = true
        mRingPaint = ringPaint
        setWillNotDraw(false)
        for (i in progressColorArr.indices) {
            progressColorArr[i] = ThemeColors.progressColor
        }
    }

    /**
     * Animates an integer from start to end over animTime ms, pushing each frame's value into the
     * view.
     */
    private fun startAnimator(start: Int, end: Int, animTime: Long, tvPercent: TextView?) {
        val anim: ValueAnimator = ValueAnimator.ofInt(start, end)
        anim.duration = animTime
        anim.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            val value =
                animation.animatedValue.toString().toInt()
            mProgress = value
            if (tvPercent != null) {
                tvPercent.text = "" + value
            }
            // Maps progress to degrees: with value 25 and mMaxValue 100, the sweep is 360 * 0.25 =
            // 90.
            mSelectRing = (mMaxAngle * (value.toFloat() / mMaxValue)).toInt()
            invalidate()
        })
        anim.start()
    }

    fun getProgress(): Int {
        return mProgress
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The circle paint's colour is reapplied on every draw, so a changed mMinCircleColor shows
        // on the next frame.
        mCirclePaint!!.color = mMinCircleColor
        canvas.drawCircle(
            mViewCenterX.toFloat(),
            mViewCenterY.toFloat(),
            mMinRadio,
            mCirclePaint!!
        )
        drawNormalRing(canvas)
        drawColorRing(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val width = measuredWidth
        val heigh = measuredHeight
        // Integer centre: a measured width of 801 gives 400.
        mViewCenterX = width / 2
        mViewCenterY = heigh / 2
        // The bounds pad the radius by half the stroke so the ring's inner edge meets the circle;
        // with centre 400, radius 300 and width 40, left is 400 - 300 - 20 = 80 and right is 720.
        mRectF = RectF(
            mViewCenterX - mMinRadio - mRingWidth / 2,
            mViewCenterY - mMinRadio - mRingWidth / 2,
            mViewCenterX + mMinRadio + mRingWidth / 2,
            mViewCenterY + mMinRadio + mRingWidth / 2
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /***
     * 进度条，从当前进度加载到传入的progress值
     */
    fun setProgress(progress: Int, tvPercent: TextView?) {
        // A progress at or below the current value is ignored, so this method never lowers the
        // ring.
        if (progress <= mProgress) {
            return
        }
        val end: Int
        // Clamps the target: 150 with a maximum of 100 animates to 100.
        end = if (progress > mMaxValue) {
            mMaxValue
        } else {
            progress
        }
        startAnimator(mProgress, end, 200, tvPercent)
    }

    /***
     * 圆环底色
     * @param colors
     */
    fun setRingNormalProgressColor(colors: Int) {
        // Does not invalidate; the new colour appears on the next draw.
        mRingNormalColor = colors
    }

    /***
     * 进度颜色
     * @param colors
     */
    fun setRingProgressColor(colors: Int) {
        // Both stops get the same colour, giving a solid arc.
        for (i in 0 until colorSize) {
            progressColorArr[i] = colors
        }
    }

    /***
     * 进度颜色
     * @param arr
     */
    fun setRingProgressColor(arr: IntArray) {
        // An empty array leaves the colours unchanged.
        if (arr.size > 0) {
            when (arr.size) {
                1 -> for (i in 0 until colorSize) {
                    progressColorArr[i] = arr[0]
                }
                // The loop first sets both stops to arr[0] and then overwrites the last stop with
                // arr[1], so [A, B] becomes [A, B].
                2 -> for (i in 0 until colorSize) {
                    progressColorArr[i] = arr[0]
                    if (i == colorSize - 1) {
                        progressColorArr[i] = arr[1]
                    }
                }
                else -> for (i in 0 until colorSize) {
                    progressColorArr[i] = arr[i]
                }
            }
        }
    }
}
