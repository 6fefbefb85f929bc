/*
 * Extends ProgressBar to draw a centered label that changes color where the progress fill passes
 * under it. init reads colors, size, font and default text into one shared Paint. The setProgress
 * variants store a float progress and a state, invalidate, and pass the truncated value to
 * ProgressBar. onDraw turns the stored progress into a fill width and picks the label by state:
 * default text, percent text, or the finish text drawn in a single color. setProgressBarColor
 * swaps the track and fill drawables for rounded solid shapes.
 */
package com.galsaza.view.component

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import app.ids.DrawableIds
import app.ids.StringIds
import app.ids.StyleableRes
import androidx.core.content.ContextCompat
import java.util.Locale

class ComponentTextProgressBar : android.widget.ProgressBar {
    private var mContext: Context? = null
    private var mPaint: Paint? = null

    private var mTextColor = 0
    private var mTextCrossColor = 0
    /**
     * Label for the percent state; both setProgress variants that take a progress and show the
     * percent state replace it.
     */
    private var mPercentText = "0.00%"
    private var mPercentRect: Rect? = null
    private val mFinishText = "Done"
    private var mDefaultText: String = "Download"
    private var mDefaultRect: Rect? = null
    private var mStateType = 0
    /**
     * Fill width in pixels, recomputed on each onDraw and used by drawTextUI for the recolor
     * rectangle.
     */
    private var mWidth = 0f
    private var mPorterDuffXfermode: PorterDuffXfermode? = null
    /**
     * Float progress kept alongside ProgressBar's int, so the fill width keeps fractions.
     */
    private var mProgress = 0f
    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet?) {
        mContext = context
        // These resource colors are the fallbacks that the attributes below override when present.
        mTextColor = ContextCompat.getColor(context,StringIds.button_secondary_text)
        mTextCrossColor = ContextCompat.getColor(context,StringIds.button_primary_text)
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, StyleableRes.ComponentTextProgressBar)
        val fontStyle = typedArray.getInteger(StyleableRes.ComponentTextProgressBar_textFont, 0)
        // getDimension returns pixels, which is the unit Paint.textSize expects.
        val textSize = typedArray.getDimension(
            StyleableRes.ComponentTextProgressBar_textSize,
            context.resources.getDimension(DrawableIds.text_progress_bar_text_size))
        val text    = typedArray.getString (StyleableRes.ComponentTextProgressBar_text)
        // An absent attribute keeps the colors read above.
        val textColor = typedArray.getColor(StyleableRes.ComponentTextProgressBar_textColor, mTextColor)
        val textCrossColor = typedArray.getColor(StyleableRes.ComponentTextProgressBar_textCrossColor, mTextCrossColor)
        val allCaps = typedArray.getBoolean(StyleableRes.ComponentTextProgressBar_textAllCaps, false)
        typedArray.recycle()
        var defaultText = text

        // Upper-cases with Locale.ROOT so the result does not depend on the device language; with
        // no text attribute nothing changes and mDefaultText keeps its initial value.
        if (allCaps) {
            defaultText = if (text != null) defaultText?.uppercase(Locale.ROOT) else null
        }

        if (defaultText != null) {
            mDefaultText = defaultText
        }
        if (textColor != mTextColor) {
            mTextColor = textColor
        }
        if (textCrossColor != mTextCrossColor) {
            mTextCrossColor = textCrossColor
        }

        mPercentRect = Rect()
        mDefaultRect = Rect()
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
        }
        // SRC_IN keeps a drawn pixel only where the bitmap already has content, which lets
        // drawTextUI recolor just the glyphs.
        mPorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        mPaint?.color = mTextColor
        mPaint?.textSize = textSize
        mPaint?.typeface = FontHelper.getTypeface(context,fontStyle)
        mPaint?.style = Paint.Style.FILL_AND_STROKE
        mPaint?.xfermode = null
        // Left alignment makes the x passed to drawText the text origin, which onDraw offsets
        // using the measured bounds.
        mPaint?.textAlign = Paint.Align.LEFT

    }

    /**
     * Adds 0.5 before truncating: 50dp at density 2 gives 100px.
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse. The fill is
     * wrapped in a START, horizontal ClipDrawable, so ProgressBar's level reveals it from the
     * start edge in proportion to progress, and the track becomes the view's own background rather
     * than a progress layer.
     */
    fun setProgressBarColor(context: Context, progressBgColor: String, progressColor: String) {
        val round = dip2px(context,50f)

        val backgroundShape = GradientDrawable()
        backgroundShape.mutate()
        backgroundShape.cornerRadius = round.toFloat()
        backgroundShape.mutate()
        backgroundShape.setColor(Color.parseColor(progressBgColor))


        val progressShape = GradientDrawable()
        progressShape.mutate()
        progressShape.cornerRadius = round.toFloat()
        progressShape.mutate()
        progressShape.setColor(Color.parseColor(progressColor))

        val progressDrawable = ClipDrawable(progressShape, Gravity.START, ClipDrawable.HORIZONTAL)
        setProgressDrawable(progressDrawable)
        background = backgroundShape
    }

    fun setProgressBarColor(context: Context, progressColor: String) {
        // Replaces the android.R.id.progress layer of a LayerDrawable; any other progress drawable,
        // such as the bare ClipDrawable from the three-argument overload, is replaced whole.
        var layerDrawable = progressDrawable as? LayerDrawable

        val round = dip2px(context,50f)

        val progressShape = GradientDrawable()
        progressShape.cornerRadius = round.toFloat()
        progressShape.mutate()
        progressShape.setColor(Color.parseColor(progressColor))

        if (layerDrawable != null) {
            // Only the progress layer is replaced; the other layers of the LayerDrawable stay as
            // they were.
            layerDrawable.setDrawableByLayerId(android.R.id.progress, ClipDrawable(progressShape, Gravity.START, ClipDrawable.HORIZONTAL))
        } else {
            setProgressDrawable(ClipDrawable(progressShape, Gravity.START, ClipDrawable.HORIZONTAL))
        }
    }

    /**
     * Draws the text in mTextColor on the view, then draws the same text into the offscreen bitmap
     * and fills 0..mWidth there with mTextCrossColor under SRC_IN, so only glyph pixels inside the
     * filled width change color. Drawing the bitmap over the canvas gives text that flips color at
     * the fill edge, and the mode and color are reset so the next draw starts plain.
     */
    private fun drawTextUI(canvas: Canvas, x: Int, y: Int, text: String, srcBitmap: Bitmap, srcCanvas: Canvas) {
        mPaint?.let {
            it.color = mTextColor
            canvas.drawText(text, x.toFloat(), y.toFloat(), it)
            srcCanvas.drawText(text, x.toFloat(), y.toFloat(), it)
            it.xfermode = mPorterDuffXfermode
            it.color = mTextCrossColor
            srcCanvas.drawRect(RectF(0F, 0F, mWidth, height.toFloat()), it)
            canvas.drawBitmap(srcBitmap, 0F, 0F, null)
            mPaint?.xfermode = null
            mPaint?.color = mTextColor
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: width 400, max 100 and mProgress 25 give 100px, so the recolor covers the label
        // up to x = 100.
        mWidth = (width * mProgress / max)
        mPaint?.getTextBounds(mPercentText, 0, mPercentText!!.length, mPercentRect)
        mPaint?.getTextBounds(mDefaultText, 0, mDefaultText!!.length, mDefaultRect)
        // Text bounds are relative to the baseline origin, so subtracting their center centers the
        // text: height 60 with bounds top -20 and bottom 4 gives centerY -8 and a baseline at y =
        // 38.
        val xPercent = width / 2 - mPercentRect!!.centerX()
        val yPercent = height / 2 - mPercentRect!!.centerY()
        val xDefault = width / 2 - mDefaultRect!!.centerX()
        val yDefault = height / 2 - mDefaultRect!!.centerY()
        // A new transparent bitmap the size of the view on each draw gives drawTextUI an empty
        // layer, so SRC_IN only finds this frame's glyphs.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)
        when (mStateType) {
            STATE_NORMAL -> {
                drawTextUI(canvas, xDefault, yDefault, mDefaultText, bitmap, bitmapCanvas)
            }

            STATE_PERCENT -> {
                drawTextUI(canvas, xPercent, yPercent, mPercentText, bitmap, bitmapCanvas)
            }

            // Drawn once in mTextCrossColor without the bitmap pass, at the offsets measured for
            // mFinishText.
            STATE_FINISH -> {
                // Reuses mPercentRect for the finish text's bounds; every draw measures it again,
                // so the percent state is unaffected.
                mPaint?.getTextBounds(mFinishText, 0, mFinishText.length, mPercentRect)
                mPaint?.color = mTextCrossColor
                canvas.drawText(mFinishText, (width / 2 - mPercentRect!!.centerX()).toFloat(), (height / 2 - mPercentRect!!.centerY()).toFloat(), mPaint!!)
            }

            else -> {
                drawTextUI(canvas, xDefault, yDefault, mDefaultText, bitmap, bitmapCanvas)
            }
        }
    }

    /**
     * 改变进度百分比
     */
    @Synchronized
    fun setProgress(progress: Float) {
        mProgress = progress
        // Formats with one decimal in the default locale and appends a percent sign, whatever max
        // is: 42.37 gives 42.4%, with a comma in locales that use one.
        val percent = String.format("%.1f%%", progress)
        mPercentText = percent
        setStateType(STATE_PERCENT)
        // ProgressBar keeps only the truncated int, so 42.9 sets the drawn fill as 42, while the
        // recolor edge in onDraw follows mProgress.
        super.setProgress(progress.toInt())
    }

    /**
     * 改变进度百分比
     */
    @Synchronized
    fun setProgressOnly(progress: Float) {
        // Moves the fill but shows the default text and leaves mPercentText as it was.
        mProgress = progress
        setStateType(STATE_NORMAL)
        super.setProgress(progress.toInt())
    }

    /**
     * 改变进度百分比
     */
    @Synchronized
    fun setProgress(progress: Float, text: String) {
        // Shows the caller's text instead of a formatted percent.
        mProgress = progress
        mPercentText = text
        setStateType(STATE_PERCENT)
        super.setProgress(progress.toInt())
    }

    @Synchronized
    fun setStateType(stateType: Int) {
        // Any int is stored, and invalidate redraws with it; onDraw treats values other than the
        // three constants like STATE_NORMAL.
        mStateType = stateType
        invalidate()
    }

    companion object {
        /**
         * 默认显示的内容，比如：上传 下载
         */
        private const val STATE_NORMAL = 0
        /**
         * 改变百分比的进度
         */
        private const val STATE_PERCENT = 1
        /**
         * 已经完成所有操作
         */
        private const val STATE_FINISH = 2
    }

    /**
     * Each constructor runs init after ProgressBar's own setup; with null attributes the resource
     * colors, the dimension resource size and the default text are used.
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }
}
