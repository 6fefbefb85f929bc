/*
 * A compound input field that inflates a layout holding an edit text, a floating hint, a help text
 * and a checkbox, and draws its frame with one of three backgrounds for unfocused, focused and
 * error states. The backgrounds, text appearances and checkbox icon come from styled attributes,
 * with built-in defaults. For password input types the checkbox toggles between dot masking and
 * plain text. On focus changes an empty field animates its hint right away, or, once an activity
 * is set, through keyboard show and hide callbacks. Touch input to the children can be blocked
 * with setCanInput.
 */
package com.galsaza.view.custom_view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.AttrIds;
import app.ids.DialogTheme;
import res.Drawables;
import res.Layouts;
import app.ids.ResourceIds;
import app.ids.StringIds;
import res.Styleables;

import com.galsaza.utils.KeyboardWatcher;

import androidx.core.content.ContextCompat;

import logging.AppLogger;

public class HmInputLayout extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {
    private static final String TAG = HmInputLayout.class.getSimpleName();
    /**
     * Each state maps to one of the three stored drawables in setBackgroundState.
     */
    public enum InputLayoutState {
        Unfocused,
        Focused,
        OnError,
    }

    private Context mContext;
    private EditText editText = null;
    private TextView hintTextView = null;
    private TextView helpTextView = null;
    private CheckBox checkBox = null;
    private ConstraintLayout layoutContent = null;

    /**
     * These three drawables are resolved once in init, either from the view's attributes or from a
     * default drawable.
     */
    private Drawable unfocusedDrawable = null;
    private Drawable focusedDrawable = null;
    private Drawable onErrorDrawable = null;
    private Activity mActivity;

    /**
     * Read by onInterceptTouchEvent; when false, this layout takes every touch, so the edit text
     * and checkbox receive none.
     */
    private boolean mCanInput = true;

    private InputLayoutState mState = InputLayoutState.Unfocused;

    public HmInputLayout(Context context) {
        this(context, null);
    }

    public HmInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Child views must be looked up before the attributes are applied to them. The textWatcher
     * field initializer has already run by the time the constructor calls this, so the listener
     * added below is not null.
     */
    private void init(Context contex, AttributeSet attrs) {
        LayoutInflater.from(contex).inflate(Layouts.hm_input_layout, this, true);
        editText = findViewById(ResourceIds.edit_text);
        editText.setOnFocusChangeListener(this::onFocusChange);
        editText.addTextChangedListener(textWatcher);

        hintTextView = findViewById(ResourceIds.hint_text);
        helpTextView = findViewById(ResourceIds.help_text);
        checkBox = findViewById(ResourceIds.check_box);

        layoutContent = findViewById(ResourceIds.layout_content);

        mContext = contex;

        // The TypedArray is read in full before recycle at the end; no reads may follow that call.
        TypedArray typedArray = contex.obtainStyledAttributes(attrs, Styleables.HmInputLayout);
        unfocusedDrawable = typedArray.getDrawable(Styleables.HmInputLayout_unfocusedBackground);
        // The attribute is absent or unresolvable, so the stock drawable is used; the same
        // fallback follows for the focused and error backgrounds.
        if (unfocusedDrawable == null) {
            unfocusedDrawable = contex.getDrawable(Drawables.bg_input_unfocused);
        }

        focusedDrawable = typedArray.getDrawable(Styleables.HmInputLayout_focusedBackground);
        if (focusedDrawable == null) {
            focusedDrawable = contex.getDrawable(Drawables.bg_input_focused);
        }

        onErrorDrawable = typedArray.getDrawable(Styleables.HmInputLayout_errorBackground);
        if (onErrorDrawable == null) {
            onErrorDrawable = contex.getDrawable(Drawables.bg_input_error);
        }

        // getResourceId returns the given default style when the attribute is not set in XML.
        int editTextAppearance = typedArray.getResourceId(Styleables.HmInputLayout_textAppearance, DialogTheme.InputText);
        editText.setTextAppearance(editTextAppearance);

        int unfocusedTextAppearance = typedArray.getResourceId(Styleables.HmInputLayout_hintTextAppearance, DialogTheme.InputHintUnfocused);
        hintTextView.setTextAppearance(unfocusedTextAppearance);

        int helpTextAppearance = typedArray.getResourceId(Styleables.HmInputLayout_textAppearance, DialogTheme.InputHelpText);
        helpTextView.setTextAppearance(helpTextAppearance);

        int checkBoxDrawable = typedArray.getResourceId(Styleables.HmInputLayout_checkBoxButton, Drawables.ic_password_toggle);
        checkBox.setButtonDrawable(checkBoxDrawable);

        typedArray.recycle();
        // The input type checked here is whatever the inflated layout gave the edit text, so the
        // checkbox starts visible only for password fields declared in XML.
        setBackgroundState(InputLayoutState.Unfocused);
        setInputType();
    }

    /**
     * The installed watcher is an EditTextWatcher, whose onTextUpdated and onTextChanged bodies
     * are empty.
     */
    private TextChangedWatcher textWatcher = new EditTextWatcher(this);

    private OnTextChangedListener mTextChangedListener;

    public interface OnTextChangedListener {

    }

    /**
     * An inner class, so a subclass needs an outer instance, as EditTextWatcher gets by calling
     * i.super(). afterTextChanged turns the final text into a String and hands it to
     * onTextUpdated; onTextChanged is left for the subclass.
     */
    public abstract class TextChangedWatcher implements TextWatcher {

        abstract void onTextUpdated(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            onTextUpdated(str);
        }
    }

    // Shows every character of the source as a dot.
    private class PasswordCharSequence implements CharSequence {
        private CharSequence source;
        public PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            // The index is ignored, so every position shows the same dot, while length follows the
            // source so cursor positions line up with the real text.
            return '\u25CF';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }
    }

    /**
     * Wraps the current text in a fresh PasswordCharSequence each time the edit text asks for its
     * display form.
     */
    private TransformationMethod dotTransformationMethod = new TransformationMethod() {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

        }
    };

    /**
     * Only an input type exactly equal to TYPE_TEXT_VARIATION_PASSWORD (128) or
     * TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD (1|128 = 129) counts as a password; any extra
     * flag makes the value differ and hides the checkbox. Unlike the public overload, this one
     * installs no transformation method.
     */
    private void setInputType() {
        int inputType = editText.getInputType();
        if ((inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) || (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))) {
            checkBox.setOnClickListener(this);
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
            checkBox.setOnClickListener(null);
        }
    }

    /**
     * For the two password values it also installs dot masking, so the field starts hidden with
     * the checkbox unchecked.
     */
    public void setInputType(int inputType) {
        if (editText != null) {
            editText.setInputType(inputType);
        }
        if ((inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) || (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))) {
            checkBox.setOnClickListener(this);
            checkBox.setVisibility(VISIBLE);
            editText.setTransformationMethod(dotTransformationMethod);
        } else {
            checkBox.setVisibility(GONE);
            checkBox.setOnClickListener(null);
        }
    }

    /**
     * A drawable id of 0 hides the checkbox. The click listener is not changed here, so the
     * checkbox toggles masking only if setInputType attached it earlier.
     */
    public void setInputTypeAndDrawable(int inputType, int checkBoxDrawable) {
        if (editText != null) {
            editText.setInputType(inputType);
        }
        if (checkBoxDrawable != 0) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setButtonDrawable(checkBoxDrawable);
        } else {
            checkBox.setVisibility(GONE);
        }
    }

    /**
     * The hint text is emptied and the frame reset to unfocused whatever the current focus is.
     */
    public void setEditText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
        setHintText("");
        setBackgroundState(InputLayoutState.Unfocused);
    }

    public void setEditAndHintText(String text, String hint) {
        if (editText != null) {
            editText.setText(text);
        }
        setHintText(hint);
        setBackgroundState(InputLayoutState.Unfocused);
        if (hintTextView != null) {
            // Fill-after keeps the hint at the animation's end position instead of snapping back.
            Animation animation = AnimationUtils.loadAnimation(getContext(), AttrIds.hint_show);
            animation.setFillAfter(true);
            hintTextView.startAnimation(animation);
        }
    }

    public void setHintText(String hint) {
        if (hintTextView != null) {
            // The hint color is set on every call, so it overrides any color applied earlier.
            hintTextView.setTextColor(ContextCompat.getColor(mContext, StringIds.input_hint));
            hintTextView.setText(hint);
        }
    }

    /**
     * Returns null only when the edit text was not found.
     */
    public String getText() {
        return editText != null ? editText.getText().toString() : null;
    }

    public void setOnTextChangedListener(OnTextChangedListener l) {
    }

    /**
     * The background is set from resource ids directly, not from the stored drawables, so custom
     * background attributes do not apply here. The Boolean is unboxed, so null is not accepted.
     */
    public void setOnError(Boolean error) {
        helpTextView.setVisibility(error ? VISIBLE : GONE);
        int drawableId = error ? Drawables.bg_input_error : Drawables.bg_input_unfocused;
        layoutContent.setBackgroundResource(drawableId);
    }

    /**
     * Whether editable or not, the frame goes back to the unfocused background.
     */
    public void setEditable(boolean editable) {
        if (editText != null) {
            editText.setClickable(editable);
            editText.setEnabled(editable);
        }

        if (layoutContent != null) {
            layoutContent.setBackground(unfocusedDrawable);
        }
    }

    /**
     * Any state other than Focused or OnError, including null, gives the unfocused drawable.
     */
    public void setBackgroundState(InputLayoutState state) {
        Drawable drawable = unfocusedDrawable;
        if (state == InputLayoutState.Focused) {
            drawable = focusedDrawable;
        } else if (state == InputLayoutState.OnError) {
            drawable = onErrorDrawable;
        }
        layoutContent.setBackground(drawable);
    }

    @Override
    public void onClick(View v) {
        if (v == checkBox) {
            int inputType = editText.getInputType();
            if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD || inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                // Checked shows plain text through HideReturnsTransformationMethod; unchecked
                // returns to dots.
                TransformationMethod method = checkBox.isChecked() ? HideReturnsTransformationMethod.getInstance() : dotTransformationMethod;
                editText.setTransformationMethod(method);
                CharSequence text = editText.getText();
                if (text == null) {
                    return;
                }
                // The cursor goes to the length of the trimmed text: for "ab  " that is 2, not 4.
                int selectionEnd = text.toString().trim().length();
                editText.setSelection(selectionEnd);
            }

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLogger.info("UI", TAG + " " + "mActivity:" + mActivity);

        InputLayoutState state = hasFocus ? InputLayoutState.Focused : InputLayoutState.Unfocused;
        setBackgroundState(state);

        if (mActivity == null) {
            // A field holding text keeps its hint where it is, so it is never animated back over
            // the text.
            if (editText.getText() != null && !editText.getText().toString().isEmpty()) {
                return;
            }
            // Gaining focus plays hint_focus_in with the focused appearance; losing it plays
            // hint_focus_out with the unfocused one.
            int animRes = hasFocus ? AttrIds.hint_focus_in : AttrIds.hint_focus_out;
            Animation animation = AnimationUtils.loadAnimation(getContext(), animRes);
            animation.setFillAfter(true);
            hintTextView.startAnimation(animation);
            if (hasFocus) {
                hintTextView.setTextAppearance(DialogTheme.InputHintFocused);
            } else {
                hintTextView.setTextAppearance(DialogTheme.InputHintUnfocused);
            }
        } else {
            // On every focus change, gained or lost, the watcher for the activity is released and
            // given a new listener, replacing the one set before.
            KeyboardWatcher.getInstance(mActivity).release();
            KeyboardWatcher.getInstance(mActivity).setListener(new KeyboardWatcher.KeyboardListener() {
                // Keyboard shown moves the hint out with the unfocused look; hidden moves it in
                // with the focused look, again only while the field is empty.
                @Override public void onKeyboardShown(int keyboardHeight) {
                    AppLogger.info("UI", TAG + " " + "SoftKeyBoardListener keyBoardHide");
                    if (editText.getText() != null && !editText.getText().toString().isEmpty()) {
                        return;
                    }
                    hintTextView.setTextAppearance(DialogTheme.InputHintUnfocused);
                    Animation animation = AnimationUtils.loadAnimation(getContext(),  AttrIds.hint_focus_out);
                    animation.setFillAfter(true);
                    hintTextView.startAnimation(animation);
                }
                @Override public void onKeyboardHidden(int keyboardHeight) {
                    AppLogger.info("UI", TAG + " " + "SoftKeyBoardListener keyBoardShow");
                    if (editText.getText() != null && !editText.getText().toString().isEmpty()) {
                        return;
                    }
                    hintTextView.setTextAppearance(DialogTheme.InputHintFocused);
                    Animation animation = AnimationUtils.loadAnimation(getContext(),  AttrIds.hint_focus_in);
                    animation.setFillAfter(true);
                    hintTextView.startAnimation(animation);
                }
            });
        }
    }

    /**
     * With the default mCanInput of true nothing is intercepted and children handle touches
     * normally.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mCanInput;
    }

    /**
     * The background is set directly because the focus listener only runs when the edit text
     * itself changes focus.
     */
    public void setFocused() {
        setBackgroundState(InputLayoutState.Focused);
        requestFocus();
    }

    /**
     * Must be set before focus changes for the keyboard-driven hint path in onFocusChange to be
     * used.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setEditTextColor(int color) {
        if (editText != null) {
            editText.setTextColor(color);
        }
    }

    public void setCanInput(boolean canInput) {
        mCanInput = canInput;
    }

    /**
     * Only focus is cleared; the edit text stays enabled, and onFocusChange runs with hasFocus
     * false.
     */
    public void disable() {
        editText.clearFocus();
    }
}
