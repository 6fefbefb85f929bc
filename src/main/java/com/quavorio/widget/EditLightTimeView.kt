/*
 * Draws a horizontal seek bar with seven discrete stops and lets the user drag a thumb bitmap
 * between them. Measuring and size changes place the thumb at the stop held in mCurrentPosition.
 * Each onDraw rebuilds the snap-point list that the touch handling reads, so touches depend on at
 * least one draw having run. During a drag the thumb follows the finger, and the index changes
 * only when the finger passes within a few pixels of a stop. Release snaps the thumb to a stop and
 * reports the index to a single listener, while two time strings set from outside are drawn under
 * the thumb and at the right end.
 */
package com.quavorio.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.quavorio.log.DebugLog2
import com.zalsabex.font.FontManager
import app.ids.DrawableRes
import app.ids.FontRes
import app.ids.StringIds

class EditLightTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "EditLightTimeView"
    }

    /**
     * Receives the stop index from 0 to 6; it is called on every move event and again on release,
     * so the same index can arrive many times in a row.
     */
    interface OnSeekBarChangeListener {
        fun onPositionChanged(position: Int)
    }

    private var mViewWidth = 0
    /**
     * Floor for the stored height; onMeasure keeps the larger of this and the measured height.
     */
    private var mViewHeight = dip2px(64f)
    /**
     * Height of the bar: background, gradient, dots and thumb all lie between 0 and this value,
     * touches outside it are refused, and the labels go below it.
     */
    private var mRectAreaHeight = dip2px(40f)
    private var mTextAreaHeight = dip2px(24f)
    private var mListener: OnSeekBarChangeListener? = null

    private val isSeekAble = true

    private var circleX: Float = 0f
    private var circleY: Float = 0f
    /**
     * Starts at 40 dp, but onMeasure and onSizeChanged replace it with half of mRectAreaHeight; it
     * is both the thumb's half-width and the bar's corner radius.
     */
    private var radius: Float = dip2px(40f)

    //dot
    val numberOfDots = 7
    /**
     * Raw pixels, not converted from dp.
     */
    private val dotRadius = 10f
    private var mDotsColor = Color.parseColor("#828385")
    /**
     * Snap points for the seven stops, filled by onDraw and read by the touch methods.
     */
    private var scaleDotCenterXList = ArrayList<Float>()
    /**
     * Half-width in pixels of the window around a snap point that counts as hitting it.
     */
    private var vibratorTolerance = 4f
    private var mSpacing: Float = 0f
    private var isVibrate = false

    private var mLightTimeHour: Int = 8
    private var mLightTimeMinute: Int = 0
    private var mLightTime: String = "08:00"
    private var mLightStartTimeHour: Int = 7
    private var mLightStartTimeMinute: Int = 30
    private var mLightStartTime: String = "07:30"

    //backgroup
    private var mBackgroundColor = Color.parseColor("#06070B")
    private var backgroundRectF: RectF? = null
    //text
    private var mCursorTextColor = Color.parseColor("#FFFFFF")
    private var mCursorTextPaint: Paint
    private lateinit var mCursorTextRectF : RectF
    private var mSubTextColor = Color.parseColor("#80FFFFFF")
    private var mSubTextPaint: Paint
    private lateinit var mSubTextRectF: RectF

    //progess
    private var mProgressGradientColors = intArrayOf(Color.parseColor("#524D66"), Color.parseColor("#FFC374"))
    /**
     * Comma-separated gradient stop positions, parsed into mProgressGradientColorPositions on
     * every draw.
     */
    private var gradientColorPositionArray = "0.0f,1.0f"
    private var mProgressGradientColorPositions: FloatArray? = null
    private var mGradientProgressPaint: Paint

    //bitmap
    private val thumbPaint: Paint
    private var thumbBitmap: Bitmap? = null
    private var thumbBitmapRectF: RectF? = null
    private var reminderBitmap : Bitmap? = null
    private var reminderBitmapRectF: RectF? = null
    private val backgroundPaint: Paint
    private val dotsPaint: Paint

    //can seek
    var canTouched = true

    private var isDragging: Boolean = false
    /**
     * Stop index from 0 to 6; starts at the middle stop.
     */
    private var mCurrentPosition: Int = 3

    private var vibrator: Vibrator? = null

    /**
     * Nearest scrolling ancestor, cached on the first press.
     */
    private var mScrollView: ViewParent? = null

    /**
     * Colors set inline on these paints are replaced further down by colors read from resources.
     */
    init {
        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
        dotsPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
        mGradientProgressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
        mCursorTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = dip2px(12f)
            color = Color.WHITE
            typeface = FontManager.getInstance().getTypeface(FontRes.cursorTextFont)
        }
        mSubTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = dip2px(12f)
            color = Color.DKGRAY
            typeface = FontManager.getInstance().getTypeface(FontRes.subTextFont)
        }

        // width is still 0 during construction, so circleX starts at 0 until onMeasure or
        // onSizeChanged places the thumb.
        circleX = this.width / 2f
        thumbBitmap = svgToBitmap(context, DrawableRes.thumb)
        reminderBitmap = svgToBitmap(context, DrawableRes.reminder)

        mDotsColor = ContextCompat.getColor(context, StringIds.dotsColor)
        mBackgroundColor = ContextCompat.getColor(context, StringIds.backgroundColor)
        mCursorTextColor = ContextCompat.getColor(context, StringIds.cursorTextColor)
        mSubTextColor = ContextCompat.getColor(context, StringIds.subTextColor)
        dotsPaint.color = mDotsColor
        backgroundPaint.color = mBackgroundColor
        mCursorTextPaint.color = mCursorTextColor
        mSubTextPaint.color = mSubTextColor
        // VibratorManager exists from API 31; older versions get the deprecated vibrator service
        // directly.
        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * Returns the index of the first snap point lying within vibratorTolerance of x, storing it in
     * mCurrentPosition; if none matches, the previous index comes back unchanged. With snap points
     * 60, 150, 250, 350, 450, 550, 640, x = 252 gives 2, while x = 200 keeps the old index. Before
     * the first onDraw the list is empty, so the old index is always returned.
     */
    private fun calculateCurrentPosition(x: Float): Int {
        scaleDotCenterXList.forEachIndexed { index, dotCenterX ->
            if (x >= dotCenterX - vibratorTolerance && x <= dotCenterX + vibratorTolerance) {
                mCurrentPosition = index
                DebugLog2.debug(TAG) { "calculateCurrentPosition----index:${index}, dotCenterX:$dotCenterX, eventX:$x" }
                return mCurrentPosition
            }
        }
        return mCurrentPosition
    }

    /**
     * Converts dp to pixels using the display density, e.g. 40 dp becomes 120 px at density 3;
     * results stay unrounded floats.
     */
    private fun dip2px(dipValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.displayMetrics)
    }

    /**
     * Fills the bar from the thumb's left edge to the right end with a gradient, so the filled
     * part shrinks as the thumb moves right.
     */
    private fun drawGradientProgress(canvas: Canvas) {
        val regex = Regex(",")
        val list = gradientColorPositionArray.split(regex)
        // Trailing empty pieces from a string ending in a comma are dropped; a string with no
        // non-empty piece yields an empty array.
        val lastIndex = list.indexOfLast { it.isNotEmpty() }
        val trimmedList = if (list.isNotEmpty() && lastIndex >= 0) {
            list.take(lastIndex + 1)
        } else {
            emptyList()
        }
        val gradientArray = trimmedList.toTypedArray()
        mProgressGradientColorPositions = FloatArray(gradientArray.size)
        for (i in gradientArray.indices) {
            // toFloat follows Java float parsing, which accepts the trailing f in values such as
            // 0.0f. LinearGradient requires a non-null positions array to match the colors array
            // in length, here two entries.
            mProgressGradientColorPositions?.set(i, gradientArray[i].toFloat())
        }
        //set progress gradient
        val mShader: Shader = LinearGradient(
            circleX - radius,
            0f,
            width.toFloat(),
            mRectAreaHeight,
            mProgressGradientColors,
            mProgressGradientColorPositions,
            Shader.TileMode.CLAMP
        )
        // The gradient's end point is also moved down by the bar height, so colors change along
        // the diagonal of the fill area rather than purely left to right.
        mGradientProgressPaint.shader = mShader
        mGradientProgressPaint.alpha = 255
        // The corner radius equals radius, half the bar height after measuring, so both ends are
        // semicircles and the left end lines up with the thumb's circle.
        canvas.drawRoundRect(circleX - radius, 0f, width.toFloat(), mRectAreaHeight, radius, radius, mGradientProgressPaint)
    }

    private fun drawText(canvas: Canvas) {
    }

    /**
     * Zero-pads both parts to two digits, e.g. (8, 0) gives 08:00; values above 99 are not
     * clipped.
     */
    private fun formatTime(hour: Int, minute: Int): String {
        return "${String.format("%02d", hour)}:${String.format("%02d", minute)}"
    }

    /**
     * Returns the stored hour and minute as a pair; it reflects the last setter call, not anything
     * chosen by touch.
     */
    val lightTime: Pair<Int, Int>
        get() = Pair(mLightTimeHour, mLightTimeMinute)
    val lightStartTime: Pair<Int, Int>
        get() = Pair(mLightStartTimeHour, mLightStartTimeMinute)

    /**
     * Stores the start time, which onDraw centers under the thumb, and requests a redraw.
     */
    fun setLightStartTime(hour: Int, minute: Int) {
        mLightStartTimeHour = hour
        mLightStartTimeMinute = minute
        mLightStartTime = formatTime(hour, minute)
        invalidate()
    }

    /**
     * Stores the time drawn at the right end, which onDraw hides while the thumb is at the last
     * stop.
     */
    fun setLightTime(hour: Int, minute: Int) {
        mLightTimeHour = hour
        mLightTimeMinute = minute
        mLightTime = formatTime(hour, minute)
        invalidate()
    }

    /**
     * Only the vertical coordinate is tested: any touch within the bar's height counts wherever it
     * falls horizontally, while touches on the label row below do not.
     */
    private fun isTouchInsideCircle(x: Float, y: Float): Boolean {
        return y in 0f..mRectAreaHeight
    }

    /**
     * AT_MOST and EXACTLY both return the offered size, so a wrap_content parent yields all the
     * height it allows; UNSPECIFIED returns the larger of the default and the spec size.
     */
    private fun measureHeight(defaultHeight: Int, measureSpec: Int): Int {
        var result = defaultHeight
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        DebugLog2.info(TAG) { "measureHeight---speSize: $specSize" }
        when (specMode) {
            View.MeasureSpec.AT_MOST -> {
                result = specSize
                DebugLog2.info(TAG) { "measureHeight----speMode = AT_MOST, defaultHeight: $result" }
            }
            View.MeasureSpec.EXACTLY -> {
                result = specSize
                DebugLog2.info(TAG) { "measureHeight----speMode = EXACTLY, defaultHeight: $result" }
            }
            View.MeasureSpec.UNSPECIFIED -> {
                result = maxOf(defaultHeight, specSize)
                DebugLog2.info(TAG) { "measureHeight----speMode = UNSPECIFIED, defaultHeight: $result" }
            }
        }
        return result
    }

    /**
     * Same rules as measureHeight, applied to width with suggestedMinimumWidth as the default.
     */
    private fun measureWidth(defaultWidth: Int, measureSpec: Int): Int {
        var result = defaultWidth
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        DebugLog2.debug(TAG) { "measureWidth---speSize: $specSize" }
        when (specMode) {
            View.MeasureSpec.AT_MOST -> {
                result = specSize
                DebugLog2.info(TAG) { "measureWidth----speMode = AT_MOST, defaultWidth: $result" }
            }
            View.MeasureSpec.EXACTLY -> {
                DebugLog2.info(TAG) { "measureWidth----speMode = EXACTLY, defaultWidth: $result" }
                result = specSize
            }
            View.MeasureSpec.UNSPECIFIED -> {
                DebugLog2.info(TAG) { "measureWidth----speMode = UNSPECIFIED, defaultWidth:$result" }
                result = maxOf(defaultWidth, specSize)
            }
        }
        return result
    }

    private fun recalculateCircleX(originalCircleX: Float): Float {
        DebugLog2.info(TAG) { "recalculateCircleX----originalCircleX:${originalCircleX}" }
        DebugLog2.info(TAG) { "recalculateCircleX----mSpacing:${mSpacing}" }
        scaleDotCenterXList.forEachIndexed { index, scaleDotCenterX ->
            DebugLog2.debug(TAG) { "recalculateCircleX----scaleDotCenterX${index+1}:$scaleDotCenterX" }
        }
        if (scaleDotCenterXList.size == numberOfDots) {
            when {
                originalCircleX < mSpacing -> return radius
                originalCircleX > 6 * mSpacing -> return width - radius

                // 获取对应的 scaleDotCenterX
                originalCircleX < 2 * mSpacing -> return scaleDotCenterXList[1]
                originalCircleX < 3 * mSpacing -> return scaleDotCenterXList[2]
                originalCircleX < 4 * mSpacing -> return scaleDotCenterXList[3]
                originalCircleX < 5 * mSpacing -> return scaleDotCenterXList[4]
                originalCircleX < 6 * mSpacing -> return scaleDotCenterXList[5]
                else -> return radius
            }
        } else {
            return radius
        }
    }
    /**
     * Snaps an x to a stop. Below one spacing it returns the first snap point, above six spacings
     * the last, and otherwise the stop whose cell contains x, clamped to stops 1 to 5. With width
     * 700 and spacing 100, x = 380 gives index 3 and returns 350, while x = 90 returns radius. If
     * onDraw has not yet filled all seven snap points, radius is returned.
     */
    private fun recalculateCircleX1(originalCircleX: Float): Float {
        DebugLog2.info(TAG) { "recalculateCircleX----originalCircleX:${originalCircleX}" }
        DebugLog2.info(TAG) { "recalculateCircleX----mSpacing:${mSpacing}" }
        scaleDotCenterXList.forEachIndexed { index, scaleDotCenterX ->
            DebugLog2.debug(TAG) { "recalculateCircleX----scaleDotCenterX${index + 1}:$scaleDotCenterX" }
        }
        if (scaleDotCenterXList.size == numberOfDots) {
            when {
                originalCircleX < mSpacing -> return radius
                originalCircleX > 6 * mSpacing -> return width - radius
                else -> {
                    // 获取对应的 scaleDotCenterX
                    val index = (originalCircleX / mSpacing).toInt().coerceIn(1, 5)
                    return scaleDotCenterXList[index]
                }
            }
        } else {
            return radius
        }
    }
    /**
     * Setting the index requests a redraw; the thumb's x is derived from the index in onMeasure
     * and onSizeChanged.
     */
    var currentPosition: Int
        get() = mCurrentPosition
        set(value) {
            mCurrentPosition = value
            invalidate()
        }

    /**
     * Draws back to front: background bar, gradient fill, dots and reminder icon, the two time
     * labels, and finally the thumb so it covers what lies beneath. The snap-point list and
     * mSpacing read by touch handling are rebuilt here on every draw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rectangles are allocated fresh on each draw; the two lateinit label rectangles get their
        // first value here, before any use.
        thumbBitmapRectF = RectF()
        reminderBitmapRectF = RectF()
        backgroundRectF = RectF()
        mCursorTextRectF = RectF()
        mSubTextRectF = RectF()
        //draw background
        backgroundRectF?.left = 0f
        backgroundRectF?.top = 0f
        backgroundRectF?.right = width.toFloat()
        backgroundRectF?.bottom = mRectAreaHeight
        //draw thumbBitmap
        thumbBitmapRectF?.left = circleX - radius
        thumbBitmapRectF?.top = 0f
        thumbBitmapRectF?.right = circleX + radius
        thumbBitmapRectF?.bottom = mRectAreaHeight
        //draw text
        mCursorTextRectF.left = circleX - radius
        mCursorTextRectF.top = mRectAreaHeight + dip2px(8f)
        mCursorTextRectF.right = circleX + radius
        mCursorTextRectF.bottom = height.toFloat()

        // The light-time label sits in a fixed 40 dp strip at the right edge.
        mSubTextRectF.left = width - dip2px(40f)
        mSubTextRectF.top = mRectAreaHeight + dip2px(8f)
        mSubTextRectF.right = width.toFloat()
        mSubTextRectF.bottom = height.toFloat()

        backgroundRectF?.let { canvas.drawRoundRect(it, radius, radius, backgroundPaint) }
        drawGradientProgress(canvas)
        // Each of the seven stops owns an equal cell of the width; with width 700 the cells are
        // 100 wide and their centers are 50, 150, up to 650.
        mSpacing = width.toFloat() / numberOfDots
        scaleDotCenterXList.clear()
        for (i in 1..numberOfDots) {
            val dotCenterX = ((i - 1) * mSpacing + mSpacing / 2)
            // Snap points use the cell centers except at the ends, which are pulled in to radius
            // and width minus radius so the thumb's circle stays inside the view; with radius 60
            // the list becomes 60, 150, 250, 350, 450, 550, 640. The drawn dots and the reminder
            // icon still sit on the plain cell centers.
            if (i == 1) {
                scaleDotCenterXList.add(radius)
            } else if (i == numberOfDots) {
                scaleDotCenterXList.add(width - radius)
            } else {
                scaleDotCenterXList.add(dotCenterX)
            }
            // The last stop shows the reminder bitmap instead of a dot, centered on its cell
            // center and the bar's middle; if the bitmap is null, nothing is drawn there.
            if (i == numberOfDots) {
                if (reminderBitmap != null) {
                    reminderBitmapRectF?.left = dotCenterX - reminderBitmap!!.width / 2
                    reminderBitmapRectF?.top = mRectAreaHeight / 2 - reminderBitmap!!.height / 2
                    reminderBitmapRectF?.right = dotCenterX + reminderBitmap!!.width / 2
                    reminderBitmapRectF?.bottom = mRectAreaHeight / 2 + reminderBitmap!!.height / 2
                    canvas.drawBitmap(reminderBitmap!!, null, reminderBitmapRectF!!, dotsPaint)
                }
            } else {
                canvas.drawCircle(dotCenterX, mRectAreaHeight / 2, dotRadius, dotsPaint)
            }
        }
        // 计算文本的宽度、高度和末端到起始坐标的距离
        val xStart = mCursorTextRectF.centerX()
        val yStart = mCursorTextRectF.centerY()
        val textWidth = mCursorTextPaint.measureText(mLightTime)
        val fontMetrics = mCursorTextPaint.fontMetrics
        val textHeight = fontMetrics.bottom - fontMetrics.top
        // draw text1 out mRectangle
        canvas.drawText(
            mLightStartTime,
            xStart - textWidth / 2,
            yStart - textHeight / 2 - fontMetrics.top,
            mCursorTextPaint
        )

        val xEnd = mSubTextRectF.centerX()
        val yEnd = mSubTextRectF.centerY()
        val subTextWidth = mSubTextPaint.measureText(mLightTime)
        val subFontMetrics = mSubTextPaint.fontMetrics
        val subTextHeight = subFontMetrics.bottom - subFontMetrics.top
        val xEndPosition = xEnd - subTextWidth / 2
        val yEndPosition = yEnd - subTextHeight / 2 - subFontMetrics.top
        // The right label is drawn only while the thumb is no further right than halfway past the
        // next-to-last snap point; with 550 and spacing 100 the limit is 600, so the thumb at the
        // last stop, 640, hides it.
        if (scaleDotCenterXList.size >= 2) {
            val (nextToLast, lastX) = scaleDotCenterXList.takeLast(2)
            DebugLog2.info(TAG) { "onDraw----circleX:${circleX}, nextToLast:${nextToLast}, lastX:${lastX}" }
            if (circleX <= nextToLast + mSpacing / 2) {
                // draw text2 out mRectangle
                canvas.drawText(
                    mLightTime,
                    xEndPosition,
                    yEndPosition,
                    mSubTextPaint
                )
            }
        }

        DebugLog2.info(TAG) { "onDraw----thumbBitmap:${thumbBitmap}" }
        // The thumb bitmap is scaled into a box two radii wide and the bar's height tall, centered
        // on circleX.
        if (thumbBitmap != null) {
            canvas.drawBitmap(thumbBitmap!!, null, thumbBitmapRectF!!, thumbPaint)
        }
    }

    /**
     * super.onMeasure sets the measured size; the values computed here only feed the stored fields
     * and the thumb placement.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val minx = suggestedMinimumWidth
        val miny = suggestedMinimumHeight
        val viewWidth = measureWidth(minx, widthMeasureSpec)
        val viewHeight = measureHeight(miny, heightMeasureSpec)
        mViewWidth = viewWidth
        // 取最大值
        mViewHeight = viewHeight.toFloat().coerceAtLeast(mViewHeight)
        // 计算圆心和半径
        val availableWidth = viewWidth.toFloat() / numberOfDots
        // Stops 0 and 6 use the pulled-in end snap points and the others their cell center; with
        // width 700 and position 3, circleX = 3 * 100 + 50 = 350.
        circleX = if (mCurrentPosition == 0) {
            radius
        } else if (mCurrentPosition == 6) {
            viewWidth - radius
        } else {
            mCurrentPosition * availableWidth + availableWidth / 2
        }
        // 进度条所在的中点位置X方向
        DebugLog2.debug(TAG) {"setLightStartTime----mCurrentPosition:$mCurrentPosition, circleX:${circleX}, numberOfDots:$numberOfDots"}
        circleY = viewHeight / 2f
        // Ties the radius to the bar height, so the thumb circle and the bar corners are half of
        // 40 dp.
        radius = mRectAreaHeight / 2
        DebugLog2.debug(TAG) { "onMeasure---minimumWidth: $minx, minimumHeight: $miny" }
        DebugLog2.debug(TAG) { "onMeasure---width: $viewWidth, height: $viewHeight" }
    }

    /**
     * Recomputes the thumb position from mCurrentPosition for the new width, with the same rule as
     * onMeasure.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        DebugLog2.debug(TAG) { "onSizeChanged---width: $w, height: $h" }
        // 计算圆心和半径
        val availableWidth = (w.toFloat() / numberOfDots)
        circleX = if (mCurrentPosition == 0) {
            radius
        } else if (mCurrentPosition == 6){
            width - radius
        } else {
            mCurrentPosition * availableWidth + availableWidth / 2
        }
        circleY = h / 2f
        radius = mRectAreaHeight / 2
    }

    /**
     * Returning true keeps the rest of a gesture's events coming to this view; in the seekable
     * path, an ACTION_DOWN outside the bar or while canTouched is false returns false and ends the
     * gesture for this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isSeekAble) {
            // get parent ScrollView and resolve intercept touch event problem
            var currentView: ViewParent? = parent
            while (currentView != null) {
                if (currentView is ScrollView || currentView is NestedScrollView) {
                    mScrollView = currentView
                    break
                }
                currentView = currentView.parent
            }
            if (!isTouchInsideCircle(event.x, event.y)) {
                // not seek if disable and touch on parent scroll
                DebugLog2.debug(TAG) { "can not seek on parent scroll" }
                this.mScrollView?.requestDisallowInterceptTouchEvent(false)
                return false
            } else {
                this.mScrollView?.requestDisallowInterceptTouchEvent(true)
                return true
            }
        } else {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // On press, the nearest ScrollView or NestedScrollView ancestor is found once
                    // and cached, then told not to intercept, so horizontal drags are not taken
                    // over by vertical scrolling; both classes extend FrameLayout, which makes the
                    // cast hold.
                    if (mScrollView == null) {
                        var currentView: ViewParent? = parent
                        while (currentView != null) {
                            if (currentView is ScrollView || currentView is NestedScrollView) {
                                mScrollView = currentView
                                (mScrollView as FrameLayout).requestDisallowInterceptTouchEvent(true)
                                break
                            }
                            currentView = currentView.parent
                        }
                    } else {
                        mScrollView?.requestDisallowInterceptTouchEvent(true)
                    }
                    DebugLog2.debug(TAG) { "onTouchEvent----ACTION_DOWN eventX:${event.x}, eventY:${event.y}" }
                    // A press outside the bar or while touching is disabled hands the gesture back
                    // to the scroll parent; because ACTION_DOWN then returns false, no move or up
                    // events follow, which is why the later cases do not recheck canTouched.
                    if (!isTouchInsideCircle(event.x, event.y) || !canTouched) {
                        mScrollView?.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                    isDragging = true
                    // The press snaps the thumb to the stop under the finger, after clamping x
                    // between radius and width minus radius.
                    circleX = recalculateCircleX1(event.x.coerceIn(radius, width - radius))
                }
                MotionEvent.ACTION_MOVE -> {
                    DebugLog2.info(TAG) { "onTouchEvent----ACTION_MOVE eventX:${event.x}, eventY:${event.y}" }
                    // While moving, the thumb tracks the finger freely rather than snapping; the
                    // index changes only near a snap point, yet the listener is called on every
                    // move with the current index.
                    circleX = event.x.coerceIn(radius, width - radius)
                    val tempPosition: Int = calculateCurrentPosition(circleX)
                    mListener?.onPositionChanged(tempPosition)
                    mCurrentPosition = tempPosition
                    // For each snap point within tolerance of the raw touch x, one 40 ms vibration
                    // fires if isVibrate is clear; isVibrate is set on a hit and cleared by every
                    // snap point that does not match.
                    scaleDotCenterXList.forEach { dotCenterX ->
                        if (event.x >= dotCenterX - vibratorTolerance && event.x <= dotCenterX + vibratorTolerance) {
                            vibrator?.let {
                                if (it.hasVibrator() && !isVibrate) {
                                    it.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
                                    isVibrate = true
                                }
                            }
                        } else {
                            isVibrate = false
                        }
                    }

                    invalidate()
                }
                MotionEvent.ACTION_UP -> {
                    DebugLog2.debug(TAG) { "onTouchEvent----ACTION_UP eventX:${event.x}, eventY:${event.y}" }
                    // Stop seeking_layout and update the position
                    circleX = recalculateCircleX1(event.x.coerceIn(radius, width - radius))
                    mCurrentPosition = calculateCurrentPosition(circleX)
                    mListener?.onPositionChanged(mCurrentPosition)
                    isDragging = false
                    invalidate()
                }
                // Cancel only clears the drag flag; the thumb stays where the last move left it,
                // and no position is reported.
                MotionEvent.ACTION_CANCEL -> {
                    DebugLog2.debug(TAG) { "onTouchEvent----ACTION_CANCEL eventX:${event.x}, eventY:${event.y}" }
                    isDragging = false
                }
            }
            return true
        }
    }

    /**
     * Only the first listener is kept; later calls are ignored while one is set, and there is no
     * way to clear it.
     */
    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
        if (mListener == null) {
            mListener = listener
        }
    }

    /**
     * Rasterizes a vector drawable at its intrinsic pixel size; the non-null assertion throws if
     * the resource cannot be loaded as a vector.
     */
    fun svgToBitmap(context: Context, svgResId: Int): Bitmap {
        val drawable = VectorDrawableCompat.create(context.resources, svgResId, context.theme)
        // 创建Bitmap，大小与SVG源文件相同
        val bitmap = Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        // 将Drawable绘制到Bitmap上
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

}
