/*
 * Builds a rounded button from an inflated layout with three parts: a text child, a root layout
 * whose background gets replaced, and a dot loading animation. Construction reads the XML
 * attributes once and sets font, size and visibility. It then applies a color preset through
 * setBtnType, and after that an explicit text color and the text itself override what the preset
 * and the visibility flag chose. Public setters restyle the button afterwards, and startLoading
 * and stopLoading show, animate, hide and stop the dots.
 */
package com.galsaza.view.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.HapticHelper
import ids.ImageIds
import ids.LayoutIds
import app.ids.StringIds
import app.ids.StyleableRes
import ids.ViewIds
import com.quavorio.widget.DotLoadingImageView
import com.galsaza.utils.CircularProgressBar.developer.SimpleProgressBar
import androidx.core.content.ContextCompat

class ComponentLoadingButton : ConstraintLayout {
    private val viewUtils = HapticHelper()

    private var btnText: com.galsaza.view.component.ComponentTextView? = null
    private var btnRootLayout: ConstraintLayout? = null
    private var btnLoadingView: DotLoadingImageView? = null
    private var btnProgressBar: SimpleProgressBar? = null

    private var gravity = 0
    private var radiusSize = 0
    private var normalColor = 0
    private var pressedColor = 0
    private var enabledColor = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs)
    }


    /**
     * Returns a solid-colored rounded shape whose radius is in pixels; setBtnType always passes
     * 30dp converted by dip2px, for example 83px at density 2.75.
     */
    private fun getSolidRectDrawable(radius: Int, color: Int): GradientDrawable {
        val dw = GradientDrawable()
        dw.cornerRadius = radius.toFloat()
        dw.mutate()
        dw.setColor(color)
        dw.gradientType = GradientDrawable.RADIAL_GRADIENT
        return dw
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, so the enabled-and-pressed
     * entry must stay ahead of the enabled-only one or a press would never show pressedShape; the
     * empty set added last matches everything else, so a disabled view gets a plain shape of
     * radiusSize and enabledColor.
     */
    private fun getStateListDrawable(pressedShape: Drawable, enabledShape: Drawable): StateListDrawable {
        val drawable = StateListDrawable()
        // pressed
        drawable.addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed), pressedShape)
        // default
        drawable.addState(intArrayOf(android.R.attr.state_enabled), enabledShape)
        val default = getSolidRectDrawable(radiusSize, enabledColor)
        drawable.addState(intArrayOf(), default)
        return drawable
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflating with attachToRoot true puts the layout's views under this ConstraintLayout,
        // which the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(LayoutIds.component_loading_button, this, true)
        // Defaults apply for attributes that are not set: size 14, font style 0, type -1 (which
        // falls to the default preset), color -1 meaning no override, text shown and no caps.
        val ta = context.obtainStyledAttributes(attrs, StyleableRes.ComponentLoadingButton)
        val text = ta.getString(StyleableRes.ComponentLoadingButton_text)
        val fontSize = ta.getFloat(StyleableRes.ComponentLoadingButton_textSize, 14f)
        val fontStyle = ta.getInteger(StyleableRes.ComponentLoadingButton_textFont, 0)
        val btnType = ta.getInteger(StyleableRes.ComponentLoadingButton_btnType, -1)
        val fontColor = ta.getInteger(StyleableRes.ComponentLoadingButton_textColor, -1)
        val showText = ta.getBoolean(StyleableRes.ComponentLoadingButton_textVisible, true)
        val allCaps = ta.getBoolean(StyleableRes.ComponentLoadingButton_textAllCaps, false)
        // Every value is read before recycle, since the TypedArray must not be used after it is
        // recycled.
        ta.recycle()

        btnRootLayout = this.findViewById(ViewIds.btn_root_layout)
        btnText = this.findViewById(ViewIds.btn_text)
        btnLoadingView = this.findViewById(ViewIds.btn_loading_view)
        // The dots start out visible but not animated; only startLoading starts the animation.
        btnLoadingView?.visibility = View.VISIBLE

        btnText?.typeface = FontHelper.getTypeface(context, fontStyle)
        // TextView.setTextSize(float) takes scaled pixels, so the attribute value is treated as
        // sp.
        btnText?.textSize = fontSize
        // This visibility is provisional: the empty-text check below sets it again, so non-empty
        // text ends visible and empty or missing text ends gone whatever textVisible said.
        if (showText) {
            btnText?.visibility = View.VISIBLE
        } else {
            btnText?.visibility = View.GONE
        }

        //Button default theme
        setBtnType(btnType)
        // Runs after setBtnType so that a textColor attribute other than -1 replaces the text
        // color the preset just set.
        if (fontColor != -1) {
            btnText?.setTextColor(fontColor)
        }

        if (!TextUtils.isEmpty(text)) {
            btnText?.visibility = View.VISIBLE
            btnText?.text = text
        } else {
            btnText?.visibility = View.GONE
        }


        // Only switches caps on; false leaves the inflated text view's own setting.
        if (allCaps) btnText?.isAllCaps = true

    }

    /**
     * Rounds by adding 0.5 before truncating: 30dp at density 2.75 gives 82.5 + 0.5, stored as 83.
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * Inverse of dip2px with the same rounding: 83px at density 2.75 gives 30.18 + 0.5, truncated
     * to 30.
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Replaces the preset background from setBtnType until setBtnType is called again.
     */
    fun setBtnBackground(background: Drawable) {
        btnRootLayout?.background = background
        invalidate()
    }

    /**
     * color is a color resource id resolved through the context, not a packed ARGB value like the
     * textColor attribute.
     */
    fun setBtnTextColor(context: Context, color: Int) {
        btnText?.setTextColor(context.getColor(color))
        invalidate()
    }

    /**
     * Changes the style on the text view's Paint directly instead of setting a typeface, which is
     * why invalidate follows.
     */
    fun setBtnTextFont(context: Context, fontStyle: Int) {
        btnText?.paint?.let {
            FontHelper.applyTextStyle(context, it, fontStyle)
        }
        invalidate()
    }

    /**
     * Size is in sp, as with the textSize attribute.
     */
    fun setBtnTextSize(textSize: Float) {
        btnText?.textSize = textSize
        invalidate()
    }

    fun setBtnTextVisible(visible: Boolean) {
        if (visible) {
            btnText?.visibility = View.VISIBLE
        } else {
            btnText?.visibility = View.GONE
        }
        invalidate()
    }

    //Button types
    fun setBtnType(btnType: Int) {
        // Each preset swaps in a new 30dp solid background and a text color. 0, 5 and any unlisted
        // value, including the -1 default, give the same primary look; 3 shares 2's background but
        // uses tertiary text, and 7 uses button_secondary as its text color on button_inverse.
        when (btnType) {
            0-> {
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(this.context,30f),
                    ContextCompat.getColor(context, StringIds.button_primary)
                )
                btnText?.setTextColor(this.context.getColor(StringIds.button_primary_text))
            }

            2 -> {
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(this.context,30f),
                    ContextCompat.getColor(context, StringIds.button_secondary)
                )
                btnText?.setTextColor(this.context.getColor(StringIds.button_secondary_text))
            }
            3 -> {
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(this.context,30f),
                    ContextCompat.getColor(context, StringIds.button_secondary)
                )
                btnText?.setTextColor(this.context.getColor(StringIds.button_tertiary_text))
            }
            4 -> {
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(this.context,30f),
                    ContextCompat.getColor(context, StringIds.button_accent)
                )
                btnText?.setTextColor(this.context.getColor(StringIds.button_accent_text))
            }
            5 -> {
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(this.context,30f),
                    ContextCompat.getColor(context, StringIds.button_primary)
                )
                btnText?.setTextColor(this.context.getColor(StringIds.button_primary_text))
            }
            7 -> {
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(this.context,30f),
                    ContextCompat.getColor(context, StringIds.button_inverse)
                )
                btnText?.setTextColor(this.context.getColor(StringIds.button_secondary))
            }


            else -> {
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(this.context,30f),
                    ContextCompat.getColor(context, StringIds.button_primary)
                )
                btnText?.setTextColor(this.context.getColor(StringIds.button_primary_text))
            }
        }
    }

    /**
     * Shows the dots and animates them from loading_dots; the text's visibility is not changed.
     */
    fun startLoading() {
        btnLoadingView?.visibility = View.VISIBLE
        btnLoadingView?.start(ImageIds.loading_dots)
    }

    /**
     * Hides and stops the dots; they stay gone until startLoading makes them visible again.
     */
    fun stopLoading() {
        btnLoadingView?.visibility = View.GONE
        btnLoadingView?.stop()
    }

    companion object {
        private val TAG = ComponentLoadingButton::class.java.simpleName
    }

    /**
     * Delegates with null attributes, so init runs with every attribute at its default.
     */
    constructor(context: Context) : this(context, null)
}
