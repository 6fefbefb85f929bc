/*
 * Draws a pill-shaped small button whose background, text color and optional outline come from a
 * per-type color table, with one color set for enabled and one for disabled. Each constructor
 * reads the type and end icon from styled attributes in init, and build then applies text
 * appearance, sizing and padding before buildText sets the text color and the tinted, scaled end
 * icon. onDraw paints the background, the outline for the Line type, the text, and then a pressed
 * overlay. The btnType, disableBtnType and isEnabled values are read by both buildText and onDraw.
 * disableBtnType only changes what onDraw paints, not the text color.
 */
package com.quavorio.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.ids.DialogTheme
import app.ids.StringIds
import app.ids.StyleableRes
import com.blankj.utilcode.util.ImageUtils
import com.quavorio.dp
import kotlin.math.max

class ComponentSmallButton : AppCompatTextView {
    /**
     * When the view is disabled and this is set, onDraw takes the disabled background and outline
     * choice from this type instead of btnType, while buildText keeps using btnType for the text
     * color.
     */
    var disableBtnType: BtnType? = null
        set(value) {
            field = value
            postInvalidate()
        }
    /**
     * The setter rebuilds the compound drawable at once; 0 means no end icon.
     */
    var endIconRes: Int = 0
        set(value) {
            field = value
            buildText()
        }
    /**
     * Stays null until init runs; while styles has no entry for it, buildText and onDraw do
     * nothing.
     */
    private var btnType: BtnType? = null

    // Per button type: colors for the enabled state first, for the disabled state second
    private val styles = mapOf(BtnType.Highlight to Pair(
        ButtonColors(StringIds.highlightEnabledBackground, StringIds.highlightEnabledForeground),
        ButtonColors(StringIds.disabledBackground, StringIds.disabledForeground)
    ), BtnType.Flat to Pair(
        ButtonColors(StringIds.enabledBackground, StringIds.neutralForeground),
        ButtonColors(StringIds.disabledBackground, StringIds.neutralForeground)
    ), BtnType.Line to Pair(
        ButtonColors(StringIds.enabledBackground, StringIds.lineForeground),
        ButtonColors(StringIds.disabledBackground, StringIds.lineForeground)
    ), BtnType.Red to Pair(
        ButtonColors(StringIds.redBackground, StringIds.neutralForeground),
        ButtonColors(StringIds.disabledBackground, StringIds.neutralForeground)
    ), BtnType.Brand to Pair(
        ButtonColors(StringIds.enabledBackground, StringIds.brandForeground),
        ButtonColors(StringIds.disabledBackground, StringIds.disabledForeground)
    )
    )

    /**
     * Reset to the full view bounds on each draw; for the outline it is inset, and the pressed
     * overlay then reuses that inset rect.
     */
    private val drawRect = RectF()
    private val decorationPaint = Paint()

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    private fun build() {
        this.setTextAppearance(DialogTheme.smallButtonTextAppearance)
        this.gravity = Gravity.CENTER
        this.minHeight = 29.dp
        this.maxLines = 1
        val padding = 12.dp
        // Left and right padding are raised to at least 12dp while larger padding from the layout
        // is kept: 4dp becomes 12dp, 20dp stays 20dp.
        this.setPadding(
            max(12.dp, this.paddingLeft),
            this.paddingTop,
            max(padding, this.paddingRight),
            this.paddingBottom
        )
        this.buildText()
    }

    @SuppressLint("RestrictedApi", "UseCompatLoadingForDrawables")
    private fun buildText() {
        this.styles[this.btnType]?.let {
            // Text color follows btnType only, picking the enabled or disabled set from isEnabled.
            val colorsPair = if (this.isEnabled) it.first else it.second
            val textColor: Int = resources.getColor(colorsPair.foreground, context.theme)
            this.setTextColor(textColor)

            val endIconRes = endIconRes
            if (endIconRes != 0) {
                this.compoundDrawablePadding = 2.dp
                // The icon is tinted with the same color as the text, so it switches with the
                // enabled state.
                TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(textColor))
                // The drawable is turned into a bitmap and scaled to a fixed 16dp square whatever
                // its own size, so large or small icons come out the same.
                val bitmap: Bitmap = ImageUtils.drawable2Bitmap(
                    resources.getDrawable(
                        endIconRes,
                        context.theme
                    )
                )
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    this,
                    null,
                    null,
                    ImageUtils.bitmap2Drawable(
                        Bitmap.createScaledBitmap(
                            /* src = */ bitmap,
                            /* dstWidth = */ 16f.dp,
                            /* dstHeight = */ 16f.dp,
                            /* filter = */ true
                        )
                    ),
                    null
                )
            } else {
                // With no icon resource, any earlier end icon is removed.
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, 0, 0, 0, 0)
            }
        }
    }


    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableRes.ComponentSmallButton, defStyle, 0
        )
        val typeValue = typedArray.getInteger(StyleableRes.ComponentSmallButton_btnType, 0)
        // A missing or unknown attribute value falls back to Highlight.
        this.btnType =
            BtnType.entries.firstOrNull { it.value == typeValue }
                ?: BtnType.Highlight
        this.endIconRes = typedArray.getResourceId(StyleableRes.ComponentSmallButton_endIconRes, 0)
        typedArray.recycle()
        this.build()
    }

    /**
     * Passing the current type returns early; otherwise build re-applies appearance, padding and
     * colors.
     */
    fun btnType(type: BtnType) {
        if (type == this.btnType) return
        this.btnType = type
        this.build()
    }

    /**
     * Only true lets onDraw paint the pressed overlay; false or null leaves pressed presses
     * unmarked.
     */
    private var dispatchPressEnable: Boolean? = true
    fun dispatchPressed(enabled: Boolean) {
        this.dispatchPressEnable = enabled
        invalidate()
    }

    override fun dispatchSetPressed(pressed: Boolean) {
        super.dispatchSetPressed(pressed)
        // Redraws so the pressed overlay appears and disappears with the pressed state.
        invalidate()
    }

    /**
     * If styles has no entry for the chosen type, nothing is drawn at all, not even the text,
     * because super.onDraw sits inside the let.
     */
    override fun onDraw(canvas: Canvas) {
        val colors: ButtonColors? = if (this.isEnabled) {
            this.styles[this.btnType]?.first
        } else {
            this.styles[this.disableBtnType ?: this.btnType]?.second
        }
        colors?.let {
            this.drawRect.set(0f, 0f, this.width.toFloat(), this.height.toFloat())
            this.decorationPaint.reset()
            this.decorationPaint.color = resources.getColor(colors.background, context.theme)
            // A corner radius of half the height gives fully round ends.
            canvas.drawRoundRect(this.drawRect, this.height / 2f, this.height / 2f, this.decorationPaint)
            // An outline is drawn for the Line type in any state, and also when disabled with
            // disableBtnType set to Line.
            if (this.btnType == BtnType.Line || (this.disableBtnType == BtnType.Line && !this.isEnabled)) {
                this.decorationPaint.apply {
                    reset()
                    this.style = Paint.Style.STROKE
                    this.strokeWidth = 1.dp.toFloat()
                    this.color = resources.getColor(it.foreground, context.theme)
                    // Inset by half the stroke so the whole line lies inside the view: a 1dp
                    // stroke at 3x density is 3px wide and the rect shrinks by 1.5px per side.
                    this@ComponentSmallButton.drawRect.inset(this.strokeWidth / 2, this.strokeWidth / 2)
                    canvas.drawRoundRect(
                        this@ComponentSmallButton.drawRect,
                        this@ComponentSmallButton.height / 2f,
                        this@ComponentSmallButton.height / 2f,
                        this
                    )
                }
            }
            // The text is drawn after the background and outline so it sits on top, and the
            // overlay is drawn after it to shade the text too.
            super.onDraw(canvas)
            if (this.isPressed && dispatchPressEnable == true) {
                this.decorationPaint.reset()
                this.decorationPaint.color = resources.getColor(StringIds.pressedOverlay, context.theme)
                canvas.drawRoundRect(this.drawRect, this.height / 2f, this.height / 2f, this.decorationPaint)
            }
        }
    }

    @Suppress("SENSELESS_COMPARISON")
    override fun setEnabled(enabled: Boolean) {
        // Re-running buildText swaps the text and icon colors between the enabled and disabled
        // sets.
        super.setEnabled(enabled)
        // The base constructor may call this before styles is set; init builds the text later.
        if (this.styles != null) this.buildText()
    }
}
