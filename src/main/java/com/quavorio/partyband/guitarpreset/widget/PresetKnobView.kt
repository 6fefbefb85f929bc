/*
 * A round knob View paints a filled disc, then a rounded cursor turned through a 270-degree sweep
 * in proportion to value within valueRange. It then draws center content chosen by style, and
 * optionally a ring border. Every measurement comes from the Decoration built for the current
 * size, which both onMeasure and onDraw read, so the view claims that fixed square size whatever
 * its parent offers. Property setters post a redraw, and size also requests a new layout. Touches
 * go whole to onTouchEventChange; the view never changes value from input itself, so a caller must
 * listen and write value back.
 */
package com.quavorio.partyband.guitarpreset.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ColorUtils
import com.quavorio.roundToInt
import com.quavorio.toRoundedInt
import resources.Colors
import resources.Dimens
import resources.Drawables
import resources.Fonts

/**
 * note:
 * top of circle is 0 degree
 */
class PresetKnobView : View {
    /**
     * Values outside valueRange are dropped, not clamped: with 0..100, setting 150 keeps the old
     * value. Widen valueRange first when moving to a new range.
     */
    var value: Int = 0
        set(value) {
            if (valueRange.first <= value && value <= valueRange.last) {
                field = value
                postInvalidate()
            }
        }

    /**
     * requestLayout is needed because onMeasure takes its size from decoration, which depends on
     * size.
     */
    var size: KnobSize = KnobSize.XS
        set(value) {
            field = value
            requestLayout()
            postInvalidate()
        }

    var color: Int = ColorUtils.getColor(Colors.knobColor)
        set(value) {
            field = value
            postInvalidate()
        }

    var contentColor: Int = ColorUtils.getColor(Colors.knobContentColor)
        set(value) {
            field = value
            postInvalidate()
        }

    private val valueRangeAngel = 270f
    /**
     * A new range is ignored unless first >= 0, last > 0 and last > first, so 10..10 and -5..5 are
     * both rejected. If the current value falls outside an accepted range, it resets to first.
     */
    var valueRange: IntRange = 0..100
        set(value) {
            if (value.first >= 0 && value.last > 0 && (value.last - value.first) > 0) {
                field = value
                // The qualifier is required because a plain value here would be the setter's
                // parameter, the new range.
                if (this@PresetKnobView.value !in field) {
                    this.value = valueRange.first
                }
                postInvalidate()
            }
        }

    var borderColor: Int = context.getColor(Colors.knobColor)
        set(value) {
            field = value
            postInvalidate()
        }

    var showBorder: Boolean = false

    /**
     * Maps value to the text or icon drawn in the middle. The default shows the number as text
     * with no icon.
     */
    var valueFormatter: (Int) -> ValueFormatContent = { value -> ValueFormatContent(value.toString(), null) }

    // text, icon, time, or tapping (loading indicator)
    var style: PKVStyle = PKVStyle.Regular
        set(value) {
            if (field == value) {
                return
            }
            field = value
            postInvalidate()
        }
    /**
     * Receives every touch event; see onTouchEvent.
     */
    var onTouchEventChange: ((MotionEvent) -> Unit)? = null

    private val fillPaint = Paint().apply {
        style = Paint.Style.FILL
        isAntiAlias = true
    }
    private val strokePaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    /**
     * Copies fillPaint's settings, so text is filled and anti-aliased. Size and color are set
     * again in drawText.
     */
    private val textPaint = TextPaint(fillPaint).apply {
        textSize = context.resources.getDimensionPixelSize(Dimens.knobTextSize).toFloat()
        typeface = ResourcesCompat.getFont(context, Fonts.knobFont)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * A fresh Decoration is built on each read from size, with every number passed through the
     * imported rounding helpers.
     */
    private val decoration: Decoration
        get() = when (size) {
            KnobSize.XS -> Decoration(
                Size(roundToInt(38), roundToInt(38)), Size(roundToInt(2), roundToInt(4)),
                roundToInt(2), 14.toRoundedInt(), roundToInt(1.5)
            )
            KnobSize.S -> Decoration(
                Size(roundToInt(56), roundToInt(56)), Size(roundToInt(3), roundToInt(6)),
                roundToInt(3), 20.toRoundedInt(), roundToInt(1.5)
            )
            KnobSize.M -> Decoration(
                Size(roundToInt(68), roundToInt(68)), Size(roundToInt(4), roundToInt(8)),
                roundToInt(4), 26.toRoundedInt(), roundToInt(1.5)
            )
            KnobSize.L -> Decoration(
                Size(roundToInt(105), roundToInt(105)), Size(roundToInt(6), roundToInt(11)),
                roundToInt(6), 32.toRoundedInt(), roundToInt(1.5)
            )
        }


    /**
     * One shared drawable, tinted again on every draw. The !! throws if the resource cannot be
     * loaded.
     */
    private val timeTapIcon by lazy {
        context.getDrawable(Drawables.icTimeTap)!!
    }

    private val loadingDotR = roundToInt(2)
    private val loadingDotSpace = roundToInt(4)

    // text draw vertical center
    private fun drawText(content: ValueFormatContent, canvas: Canvas) {
        // A null text draws nothing. The StaticLayout is one line as wide as the measured text,
        // built without padding to learn its height. The baseline then sits half that height below
        // center, lifted by the descent: height 38, layout height 16 and descent 4 give 19 + 8 - 4
        // = 23.
        if (content.text != null) {
            textPaint.apply {
                textSize = decoration.contentTextSize.toFloat()
                color = contentColor
            }

            val staticLayout = StaticLayout.Builder.obtain(
                content.text!!,
                0,
                content.text!!.length,
                textPaint,
                textPaint.measureText(content.text).toInt()
            ).setIncludePad(false).build()

            // position at center
            canvas.drawText(
                content.text!!,
                width / 2.0f - staticLayout.width / 2.0f,
                height / 2.0f + staticLayout.height / 2.0f - textPaint.fontMetrics.descent,
                textPaint
            )
        }
    }

    private fun drawTimeTapIcon(canvas: Canvas) {
        if (style == PKVStyle.TimeTapping) {
            timeTapIcon.setTint(context.getColor(Colors.knobAccentColor))
        } else {
            timeTapIcon.setTint(context.getColor(Colors.knobColor))
        }

        val left = (width / 2.0f - timeTapIcon.intrinsicWidth / 2.0f).toInt()
        // The icon's top sits at 77% of the height, below the center text; height 56 gives a top
        // of 43.
        val top = (height * 0.77f).toInt()
        timeTapIcon.setBounds(left, top, left + timeTapIcon.intrinsicWidth, top + timeTapIcon.intrinsicHeight)
        timeTapIcon.draw(canvas)
    }

    /**
     * Draws three dots of radius loadingDotR on the center line. Each side dot's center is 2R +
     * space from the middle one, which leaves a gap of exactly space between dot edges.
     */
    private fun drawTimeTapLoading(canvas: Canvas) {
        fillPaint.setColor(context.getColor(Colors.knobColor))

        val tapCenterX = width / 2.0f
        val tapCenterY = height / 2.0f
        val tapCenterR = loadingDotR
        canvas.drawCircle(tapCenterX, tapCenterY, tapCenterR.toFloat(), fillPaint)
        canvas.drawCircle(
            tapCenterX - tapCenterR - loadingDotSpace - loadingDotR,
            tapCenterY,
            loadingDotR.toFloat(),
            fillPaint
        )
        canvas.drawCircle(
            tapCenterX + tapCenterR + loadingDotSpace + loadingDotR,
            tapCenterY,
            loadingDotR.toFloat(),
            fillPaint
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        fillPaint.setColor(color)
        // The radius is half the width, so the disc is full only when width equals height, as
        // onMeasure makes it.
        canvas.drawCircle(width / 2.0f, height / 2.0f, width / 2.0f, fillPaint)

        // draw cursor

        val curAngel = (value - valueRange.first).toFloat() / (valueRange.last - valueRange.first) * valueRangeAngel
        // curAngel is the value's share of the range times 270. Rotating by -(135 - curAngel)
        // about the center turns the cursor away from the top: with 0..100, value 0 gives -135°,
        // 50 gives 0° (straight up) and 100 gives +135°. save and restore keep the rotation off
        // later drawing.
        canvas.save()
        canvas.rotate(-(valueRangeAngel / 2 - curAngel), width / 2.0f, height / 2.0f)
        //..[left, top, right, bottom]
        val cursor = decoration.cursorSize
        val cursorMargin = decoration.cursorMargin
        fillPaint.setColor(contentColor)
        // The cursor is drawn upright at top center, cursorMargin below the edge, with a corner
        // radius of half its width so its ends are round.
        canvas.drawRoundRect(
            width / 2.0f - cursor.width / 2.0f,
            cursorMargin.toFloat(),
            width / 2.0f + cursor.width / 2.0f,
            cursorMargin.toFloat() + cursor.height,
            cursor.width / 2.0f,
            cursor.width / 2.0f,
            fillPaint
        )
        canvas.restore()

        // valueFormatter runs on every draw.
        val content = valueFormatter(value)
        when (style) {
            PKVStyle.Regular -> {
                drawText(content, canvas)
            }

            PKVStyle.BigIcon -> {
                content.iconResId?.also {
                    // Only the icon is drawn in this style, and a drawable that fails to load is
                    // skipped silently.
                    val drawable = context.getDrawable(it.toInt()) ?: return@also
                    // center
                    val left = (width / 2.0f - drawable.intrinsicWidth / 2.0f).toInt()
                    val top = (height / 2.0f - drawable.intrinsicHeight / 2.0f).toInt()
                    drawable.setBounds(left, top, left + drawable.intrinsicWidth, top + drawable.intrinsicHeight)
                    drawable.draw(canvas)
                }
            }

            PKVStyle.Time -> {
                drawText(content, canvas)
                drawTimeTapIcon(canvas)
            }

            // Dots replace the text while tapping, and drawTimeTapIcon switches to the accent
            // tint.
            PKVStyle.TimeTapping -> {
                drawTimeTapLoading(canvas)
                drawTimeTapIcon(canvas)
            }
        }

        if (showBorder) {
            strokePaint.setStrokeWidth(decoration.borderWidth.toFloat())
            strokePaint.setColor(borderColor)
            // The radius is inset by half the stroke so the whole ring stays inside the view;
            // width 56 with stroke 2 gives radius 27.
            canvas.drawCircle(
                width / 2.0f,
                height / 2.0f,
                width / 2.0f - strokePaint.strokeWidth / 2,
                strokePaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored, and the measured size is replaced with the size
        // from decoration.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(decoration.viewSize.width, decoration.viewSize.height)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns true for every event, so the view keeps receiving the rest of each gesture.
        onTouchEventChange?.invoke(event)
        return true
    }

}
