/*
 * A compound button that inflates a layout holding a root ConstraintLayout, a ComponentTextView
 * and front and rear ImageViews, then styles them from XML attributes in init. An integer button
 * type picks the visual state through decoBtn, and the chosen setter decides the root's enabled
 * flag, background, which child shows and whether the front icon spins. A single infinite
 * ValueAnimator, created before the first decoBtn call, rotates the front icon through
 * onAnimationUpdate. Progress types 9 and 5 start it, every other type stops it, and window detach
 * and reattach stop and restart it. Public setters change text, font, color, background and type
 * after inflation.
 */
package com.galsaza.view.component

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ids.DrawableRes
import ids.LayoutIds
import app.ids.ResourceIds
import app.ids.StringIds
import app.ids.StyleableRes
import app.util2.HapticHelper

/**
 * The view is its own animator update listener, so every frame of rotationAnimator lands in
 * onAnimationUpdate.
 */
class ComponentButton : ConstraintLayout, ValueAnimator.AnimatorUpdateListener {
    private var enabledColor: Int = 0
    private var normalColor: Int = 0
    private var pressedColor: Int = 0
    private var radiusSize = 0
    private var gravity = 0
    /**
     * Kept after init so onAttachedToWindow knows whether to restart the spinner and setBtnEnabled
     * knows whether to restyle.
     */
    private var btnType = 0
    private var btnRootLayout: ConstraintLayout? = null
    private var btnText: ComponentTextView? = null
    private var btnFrontIcon: ImageView? = null
    private var btnRearIcon: ImageView? = null
    /**
     * Created once in initAnimator and shared by startAnimation, stopAnimation and the attach and
     * detach callbacks.
     */
    private var rotationAnimator: ValueAnimator? = null
    private val viewUtils = HapticHelper()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init(context, attrs)
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 30dp gives 82.5 +
     * 0.5 = 83.
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * Hides the front icon and stops the animator, so switching here from a progress type removes
     * the spinner.
     */
    private fun setBtnEnble() {
        btnRootLayout?.isEnabled = true
        btnText?.setTextColor(context.getColor(StringIds.themeBtnText))
        btnText?.setVisibility(View.VISIBLE)
        btnFrontIcon?.setVisibility(View.GONE)
        btnRootLayout?.background = getSolidRectDrawable(
            dip2px(context, 30f), ContextCompat.getColor(context, StringIds.themeBtnBackground)
        )
        stopAnimation()
    }

    private fun setBtnRedEnable() {
        btnRootLayout?.isEnabled = true
        btnRootLayout?.background = getSolidRectDrawable(
            dip2px(context, 30f), ContextCompat.getColor(context, StringIds.redBtnBackground)
        )
        btnText?.setTextColor(context.getColor(StringIds.whiteBtnText))
        btnText?.setVisibility(View.VISIBLE)
        btnFrontIcon?.setVisibility(View.GONE)
        stopAnimation()
    }

    private fun setBtnDisable() {
        btnRootLayout?.isEnabled = false
        btnText?.setTextColor(context.getColor(StringIds.disabledBtnText))
        btnText?.setVisibility(View.VISIBLE)
        btnFrontIcon?.setVisibility(View.GONE)
        btnRootLayout?.background = getSolidRectDrawable(
            dip2px(context, 30f), ContextCompat.getColor(context, StringIds.disabledBtnBackground)
        )
        stopAnimation()
    }

    private fun setBtnWhiteEnble() {
        btnRootLayout?.isEnabled = true
        btnText?.setTextColor(context.getColor(StringIds.whiteBtnText))
        btnText?.setVisibility(View.VISIBLE)
        btnFrontIcon?.setVisibility(View.GONE)
        // A null background leaves only the text, which takes the white text color.
        btnRootLayout?.background = null
        stopAnimation()
    }

    private fun setBtnWhiteDisable() {
        btnRootLayout?.isEnabled = false
        btnText?.setTextColor(context.getColor(StringIds.disabledBtnText))
        btnText?.setVisibility(View.VISIBLE)
        btnFrontIcon?.setVisibility(View.GONE)
        btnRootLayout?.background = null
        stopAnimation()
    }

    private fun setBtnColorRedEnble() {
        btnRootLayout?.isEnabled = true
        btnText?.setTextColor(context.getColor(StringIds.redBtnText))
        btnText?.setVisibility(View.VISIBLE)
        btnFrontIcon?.setVisibility(View.GONE)
        btnRootLayout?.background = getSolidRectDrawable(
            dip2px(context, 30f), ContextCompat.getColor(context, StringIds.redBtnBackground)
        )
        stopAnimation()
    }

    /**
     * The root is disabled so it ignores clicks while the spinner runs, and the text is hidden so
     * the spinning icon stands alone.
     */
    private fun setBtnProgress() {
        btnRootLayout?.isEnabled = false
        btnText?.setVisibility(View.GONE)
        btnFrontIcon?.setVisibility(View.VISIBLE)
        btnFrontIcon?.setImageResource(DrawableRes.progressIcon)
        btnRootLayout?.background = getSolidRectDrawable(
            dip2px(context, 30f), ContextCompat.getColor(context, StringIds.redBtnBackground)
        )
        startAnimation()
    }
    /**
     * Unlike type 9, this progress state keeps the root enabled and uses the theme background.
     */
    private fun setBtnProgress1() {
        btnRootLayout?.isEnabled = true
        btnText?.setTextColor(context.getColor(StringIds.themeBtnText))
        btnText?.setVisibility(View.GONE)
        btnFrontIcon?.setVisibility(View.VISIBLE)
        btnFrontIcon?.setImageResource(DrawableRes.enabledProgressIcon)
        btnRootLayout?.background = getSolidRectDrawable(
            dip2px(context, 30f), ContextCompat.getColor(context, StringIds.themeBtnBackground)
        )
        startAnimation()
    }

    /**
     * Types 1, 7 and any unlisted value fall to the else branch, which gives the same look as type
     * 0.
     */
    private fun decoBtn(btnType: Int) {
        when (btnType) {
            0 -> setBtnEnble() // 사용 가능
            2 -> setBtnRedEnable()
            3 -> setBtnDisable() // 사용 불가능
            6 -> setBtnWhiteEnble() // white 사용 가능
            8 -> setBtnWhiteDisable() // white 사용 불가능
            4 -> setBtnColorRedEnble() // color red color 사용 가능
            9 -> setBtnProgress() // 진행중
            5 -> setBtnProgress1() // 진행중
            else -> {
                btnRootLayout?.isEnabled = true
                btnText?.setTextColor(context.getColor(StringIds.themeBtnText))
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(context, 30f), ContextCompat.getColor(context, StringIds.themeBtnBackground)
                )
                btnText?.setVisibility(View.VISIBLE)
                btnFrontIcon?.setVisibility(View.GONE)
                stopAnimation()
            }
        }
    }

    /**
     * StateListDrawable uses the first state set that matches, so enabled-and-pressed must come
     * before enabled alone. The empty set last matches anything else, such as the disabled state.
     */
    private fun getStateListDrawable(pressed: Drawable?, normal: Drawable?): StateListDrawable {
        val stateList = StateListDrawable()
        stateList.addState(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_pressed), pressed
        )
        stateList.addState(
            intArrayOf(android.R.attr.state_enabled), normal
        )
        stateList.addState(
            intArrayOf(), getSolidRectDrawable(radiusSize, enabledColor)
        )
        return stateList
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet?) {
        // Attaching to this view puts the inflated children under it, which lets the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(LayoutIds.componentButton, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, StyleableRes.componentButton)
        val btnTextStr = typedArray.getString(StyleableRes.componentButtonText)
        val fontSize = typedArray.getFloat(StyleableRes.componentButtonTextSize, 14f)
        // The style number is passed to FontHelper as given.
        val fontStyle = typedArray.getInteger(StyleableRes.componentButtonFontStyle, 7)
        btnType = typedArray.getInteger(StyleableRes.componentButtonType, 0)
        // The value is read as a plain integer, so only a direct color value is meaningful here.
        // hasValue below, not this default, decides whether it is applied.
        val btnTextColor = typedArray.getInteger(StyleableRes.componentButtonTextColor, -1)
        val hasBtnTextColor = typedArray.hasValue(StyleableRes.componentButtonTextColor)
        // -1 marks an icon attribute that is absent. The check below then leaves that icon's
        // layout visibility alone.
        val frontIconResId = typedArray.getResourceId(StyleableRes.componentButtonFrontIcon, -1)
        val backIconResId = typedArray.getResourceId(StyleableRes.componentButtonRearIcon, -1)
        val isAllCaps = typedArray.getBoolean(StyleableRes.componentButtonAllCaps, true)
        // Recycled only after every attribute has been read.
        typedArray.recycle()
        btnRootLayout = findViewById<ConstraintLayout>(ResourceIds.btnRootLayout)
        btnText = findViewById<ComponentTextView>(ResourceIds.btnText)
        btnFrontIcon = findViewById<ImageView>(ResourceIds.btnFrontIcon)
        btnRearIcon = findViewById<ImageView>(ResourceIds.btnRearIcon)
        // Must run before decoBtn, because start and stopAnimation do nothing while the animator
        // is null.
        initAnimator()
        btnText?.setTypeface(FontHelper.getTypeface(context, fontStyle))
        btnText?.setTextSize(fontSize)
        // Styling comes first so the XML text color and icons applied after it win. decoBtn hides
        // the front icon, but a front icon set in XML is shown again below, and on types 9 and 5
        // it replaces the progress image.
        decoBtn(btnType)
        // Without the attribute the type's color stays; any given color, opaque white included,
        // replaces it.
        if (hasBtnTextColor) {
            btnText?.setTextColor(btnTextColor)
        }
        // An empty or missing text attribute keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(btnTextStr)) {
            btnText?.setText(btnTextStr)
        }
        if (frontIconResId != -1) {
            btnFrontIcon?.setImageResource(frontIconResId)
            btnFrontIcon?.setVisibility(View.VISIBLE)
        }
        if (backIconResId != -1) {
            btnRearIcon?.setImageResource(backIconResId)
            btnRearIcon?.setVisibility(View.VISIBLE)
        }
        if (isAllCaps) btnText?.setAllCaps(true)
    }

    private fun initAnimator() {
        // A 0 to 360 sweep over 1500 ms with linear timing and endless restarts gives a steady 240
        // degrees per second.
        rotationAnimator = ValueAnimator.ofFloat(0.0f, 360.0f)
        rotationAnimator?.setInterpolator(LinearInterpolator())
        rotationAnimator?.setRepeatCount(ValueAnimator.INFINITE)
        rotationAnimator?.setRepeatMode(ValueAnimator.RESTART)
        rotationAnimator?.setDuration(1500)
        rotationAnimator?.addUpdateListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach cancelled the spinner, so progress types restart it when shown again.
        if (btnType == 9 || btnType == 5) startAnimation()
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * String.valueOf turns a missing text view into the string "null" rather than an empty string.
     */
    fun getBtnText(): String = java.lang.String.valueOf(btnText?.getText())

    fun getBtnType(): Int = btnType

    /**
     * The corner radius is in pixels, which is why callers pass dip2px(context, 30f).
     */
    fun getSolidRectDrawable(cornerRadius: Int, solidColor: Int): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = cornerRadius.toFloat()
        drawable.mutate()
        drawable.setColor(solidColor)
        drawable.gradientType = GradientDrawable.RADIAL_GRADIENT
        return drawable
    }

    /**
     * Reads the root layout's flag, which the type setters change. setBtnEnabled changes only this
     * outer view's flag.
     */
    val isBtnEnable: Boolean
        get() = btnRootLayout?.isEnabled() == true

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value, 0 to 360, is used directly as the icon's rotation in degrees.
        val progress = animation.animatedValue as Float
        btnFrontIcon?.rotation = progress
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        // Divides by density and rounds to the nearest dip: 83px at density 2.75 gives 30.18 +
        // 0.5, which truncates to 30.
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    fun setBtnBackground(background: Drawable) {
        btnRootLayout?.background = background
        invalidate()
    }

    /**
     * colorId is a color resource id, resolved through ContextCompat, not a color value.
     */
    fun setBtnBackgroundColor(colorId: Int) {
        btnRootLayout?.background = getSolidRectDrawable(
            dip2px(context, 30f), ContextCompat.getColor(context, colorId)
        )
    }

    fun setBtnEnabled(isEnabled: Boolean) {
        setEnabled(isEnabled)
        // Only type 0 gets restyled colors. Other types keep their look and change only the outer
        // enabled flag.
        if (btnType == 0) {
            if (isEnabled) {
                btnText?.setTextColor(context.getColor(StringIds.themeBtnText))
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(context, 30f), ContextCompat.getColor(context, StringIds.themeBtnBackground)
                )
            } else {
                btnText?.setTextColor(context.getColor(StringIds.disabledBtnText))
                btnRootLayout?.background = getSolidRectDrawable(
                    dip2px(context, 30f), ContextCompat.getColor(context, StringIds.disabledBtnBackground)
                )
            }
        }
        invalidate()
    }

    fun setBtnImageResource(resId: Int) {
        btnFrontIcon?.setImageResource(resId)
    }

    fun setBtnText(btnTextStr: String?) {
        btnText?.setText(btnTextStr)
        invalidate()
    }

    fun setBtnTextColor(context: Context, color: Int) {
        // color is a resource id, resolved through the passed context.
        btnText?.setTextColor(context.getColor(color))
        invalidate()
    }

    fun setBtnTextFont(context: Context, fontStyle: Int) {
        val paint: TextPaint? = btnText?.getPaint()
        // Applies the style to the text's paint rather than setting a typeface on the view.
        paint?.let { FontHelper.applyTextStyle(context, it, fontStyle) }
        invalidate()
    }

    fun setBtnTextSize(textSize: Float) {
        btnText?.setTextSize(textSize)
        invalidate()
    }

    fun setBtnType(btnType: Int) {
        // Stored before decoBtn so a later reattach judges the new type.
        this.btnType = btnType
        decoBtn(btnType)
        invalidate()
    }

    fun startAnimation() {
        val mRotationAnimator = rotationAnimator
        if (mRotationAnimator != null) {
            // Cancelling a running animator before start makes the spin begin again at 0 degrees.
            if (mRotationAnimator.isRunning()) mRotationAnimator.cancel()
            mRotationAnimator.start()
        }
    }

    fun stopAnimation() {
        val mRotationAnimator = rotationAnimator
        // Cancel leaves the icon at whatever angle it had reached.
        if (mRotationAnimator != null) if (mRotationAnimator.isRunning()) mRotationAnimator.cancel()
    }
}
