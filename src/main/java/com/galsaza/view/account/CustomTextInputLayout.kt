package com.galsaza.view.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import app.ids.DialogTheme
import app.ids.DrawableIds
import app.ids.ResourceIds
import app.ids.ResourceIds2
import app.ids.ResourceIds3
import app.ids.StringIds
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galsaza.app.ZentaliaApplication

/**
 * A TextInputLayout that inflates its own inner layout and edit field. It restyles them on focus
 * change and passes trimmed text and focus changes to one listener each.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class CustomTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {

    interface OnFocusChangedListener {
        fun onFocusChanged(hasFocus: Boolean)
    }

    interface OnTextChangedListener {
        fun onTextChanged(text: String)
    }


    private var mContext: Context? = context
    private var mCanInput = true


    private val textInputLayout: TextInputLayout
    private val textInputEditText: TextInputEditText

    private var focusChangedListener: OnFocusChangedListener? = null
    private var textChangedListener: OnTextChangedListener? = null

    /**
     * The JvmName annotations keep Java callers on getText and setText. The getter trims, so
     * surrounding spaces never reach callers.
     */
    @get:JvmName("getText")
    @set:JvmName("setText")
    var text: String
        get() = "${textInputEditText.text}".trim()
        set(inputText) {
            // This replaces the whole content, which fires the TextWatcher and therefore the text
            // listener.
            val editable: Editable = Editable.Factory.getInstance().newEditable(inputText)
            textInputEditText.text = editable
        }

    private fun showSoftKeyboard(view: View) {
        // The keyboard is requested only if the view actually takes focus.
        if (view.requestFocus()) {
            val inputMethodManager: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
    private fun hideSoftKeyboard() {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }
    /**
     * While input is disabled, every touch is intercepted and children never get it. While
     * enabled, this returns false and children handle touches as usual.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return !mCanInput
    }


    init {
        // The views must be inflated into this layout before findViewById can resolve the inner
        // layout and edit field.
        View.inflate(context, ResourceIds2.custom_text_input_layout, this)
        textInputLayout = findViewById(ResourceIds.inputLayout)
        textInputEditText = findViewById(ResourceIds.inputEditText)
        textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The listener gets trimmed text, so input made only of spaces arrives as empty.
                textChangedListener?.onTextChanged("$s".trim())
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        textInputEditText.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            focusChangedListener?.onFocusChanged(hasFocus)
            if (hasFocus) {
                showSoftKeyboard(view)
                textInputLayout.run {
                    background = context.getDrawable(DrawableIds.bg_input_focused)
                    defaultHintTextColor = ColorStateList.valueOf(ContextCompat.getColor(context, StringIds.input_hint_active))
                    setHintTextAppearance(DialogTheme.HintTextFocused)
                    // Only the top padding changes between the focused and unfocused dimensions.
                    // The other sides are kept.
                    setPadding(paddingLeft, ZentaliaApplication.appResources.getDimension(ResourceIds3.selectedpaddingTop).toInt(), paddingRight, paddingBottom)
                }
            } else {
                hideSoftKeyboard()
                textInputLayout.run {
                    background = context.getDrawable(DrawableIds.bg_input_normal)
                    // The inactive hint style comes back only when the field is empty, and the
                    // check here is on untrimmed text. Otherwise the active hint look remains
                    // after focus leaves.
                    if ("${textInputEditText.text}" == "") {
                        defaultHintTextColor = ColorStateList.valueOf(ContextCompat.getColor(context, StringIds.input_hint_inactive))
                        setHintTextAppearance(DialogTheme.HintTextNormal)
                    }
                    setPadding(paddingLeft, ZentaliaApplication.appResources.getDimension(ResourceIds3.unselectedpaddingTop).toInt(), paddingRight, paddingBottom)
                }
            }
        }
    }

    /**
     * Enables or disables input; when disabled, the field is shown in its inactive style.
     */
    fun setCanInput(canInput: Boolean) {
        mCanInput = canInput
        // Only disabling restyles the field. Passing true just clears the touch block and leaves
        // the colours as they are.
        if (!mCanInput) {
            textInputLayout.background = mContext?.getDrawable(DrawableIds.bg_input_normal)
            textInputLayout.defaultHintTextColor =
                ColorStateList.valueOf(ContextCompat.getColor(context, StringIds.input_hint_inactive))
            textInputEditText.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, StringIds.input_hint_active)))
        }
    }

    fun setErrorBackground() {
        textInputLayout.background = context.getDrawable(DrawableIds.bg_input_error)
    }

    fun setFocusBackground() {
        textInputLayout.background = context.getDrawable(DrawableIds.bg_input_focused)
    }

    fun setHint(text: String) {
        textInputLayout.hint = text
    }

    fun setInputType(type: Int) {
        textInputEditText.inputType = type
    }

    fun setOnFocusChangedListener(listener: OnFocusChangedListener) {
        focusChangedListener = listener
    }

    fun setOnTextChangedListener(listener: OnTextChangedListener) {
        textChangedListener = listener
    }

    fun setPasswordEnabled(flag: Boolean) {
        textInputLayout.run {
            if (flag) {
                // The password toggle adds the show/hide end icon. END_ICON_NONE removes it.
                endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
            } else {
                endIconMode = TextInputLayout.END_ICON_NONE
            }
        }
    }
}
