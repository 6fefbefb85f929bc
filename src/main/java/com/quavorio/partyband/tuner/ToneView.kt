/*
 * Draws a note name at the centre of a fixed-size view. The first character of toneName is drawn
 * centred in one font, and for three-character names the second character is drawn beside it in a
 * smaller or alternate font near the top. Setting toneName or state schedules a redraw, and
 * setting state also swaps the background drawable. Only the Active state switches both paints to
 * the active text colour. The view's size is fixed and does not depend on its parent.
 */
package com.quavorio.partyband.tuner

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import android.view.View
import com.quavorio.roundToInt
import com.quavorio.toRoundedInt
import androidx.core.content.res.ResourcesCompat
import res.ColorRes
import res.DimenRes
import app.ids.DrawableRes
import app.ids.FontRes

@SuppressLint("UseCompatLoadingForDrawables")
class ToneView : View {
    /**
     * Only names of two or three characters draw anything, as onDraw returns early for every other
     * length.
     */
    var toneName: String? = null
        set(value) {
            field = value
            postInvalidate()
        }

    private val textPaint = TextPaint().apply {
        textSize = context.resources.getDimensionPixelSize(DimenRes.toneTextSize)
            .toFloat()
        typeface = ResourcesCompat.getFont(context, FontRes.noteFont)
    }

    /**
     * onDraw overwrites this paint's size and font on each draw, depending on the second
     * character.
     */
    private val textPaint2 = TextPaint().apply {
        textSize = 12.toRoundedInt().toFloat()
        typeface = ResourcesCompat.getFont(context, FontRes.sharpFont)
    }

    private val symbolMargin = 2.roundToInt()

    /**
     * onMeasure returns this size whatever constraints the parent gives.
     */
    private val size = Size(42.roundToInt(), 42.roundToInt())

    var state = ToneViewState.Normal
        set(value) {
            field = value
            updateBackground()
            postInvalidate()
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        // State's initializer runs before this block, so the Normal background is applied at
        // construction even though the setter never runs.
        updateBackground()
    }

    private fun measureText(
        text: String,
        paint: TextPaint
    ): Size {
        // The layout wraps at exactly the text's measured width, so it stays on one line, and the
        // padding is removed so the height fits the text closely.
        val sl: Layout = StaticLayout.Builder
            .obtain(text, 0, text.length, paint, paint.measureText(text).toInt())
            .setIncludePad(false)
            .build()
        return Size(sl.width, sl.height)
    }

    private fun updateBackground() {
        val rId = when (state) {
            ToneViewState.Normal -> DrawableRes.bgToneNormal
            ToneViewState.Active -> DrawableRes.bgToneActive
            ToneViewState.Highlight -> DrawableRes.bgToneHighlight
        }
        setBackgroundResource(rId)
    }

    override fun onDraw(canvas: Canvas) {
        val color = context.getColor(if (state == ToneViewState.Active) ColorRes.toneTextActive else ColorRes.toneTextNormal)
        textPaint.color = color
        textPaint2.color = color

        val tone = toneName
        // The colours are set before this check, but a name like "G" (length 1) or any name of
        // four or more characters draws nothing.
        if (tone == null || tone.length <= 1 || tone.length >= 4) return

        val text1 = tone.substring(0, 1)
        val size1 = measureText(text1, textPaint)
        val descent = textPaint.fontMetrics.descent
        val text2: String

        // For a length of 3 only the first two characters are drawn and the third never is. For a
        // length of 2 only the first character is drawn.
        val containsSecond = tone.length >= 3;

        if (containsSecond) {
            text2 = tone.substring(1, 2)
        } else {
            text2 = ""
        }

        // A match on this escaped symbol selects the small sharp font, and anything else gets the
        // larger note font.
        val isSharp = text2.contains("\u266F", ignoreCase = true)

        if (isSharp) {
            textPaint2.textSize = 12.toRoundedInt().toFloat()
            textPaint2.typeface = ResourcesCompat.getFont(context, FontRes.sharpFont)
        } else {
            textPaint2.textSize = 16.toRoundedInt().toFloat()
            textPaint2.typeface = ResourcesCompat.getFont(context, FontRes.noteFont)
        }
        val size2 = if (containsSecond) measureText(text2, textPaint2) else Size(0, 0)

        val width = size1.width + size2.width
        val marginWidth = if (containsSecond) symbolMargin else 0
        // For a view 100 wide with widths of 20 and 10 and a margin of 2, drawing starts at 50 -
        // 32/2 = 34.
        val startPosition = this.width / 2f - (width + marginWidth) / 2f

        canvas.drawText(
            text1,
            startPosition,
            this.height / 2f - descent + size1.height / 2f,
            textPaint
        )

        if (containsSecond) {
            canvas.drawText(
                text2,
                startPosition + symbolMargin + size1.width.toFloat(),
                if (isSharp) { size2.height.toFloat() } else { size2.height * 1.3f },
                textPaint2
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored, so this view never grows or shrinks with its layout.
        setMeasuredDimension(size.width, size.height)
    }
}
