/*
 * Shows a single-field text entry dialog for naming a new playlist. Its title, hint, button
 * labels, colours, default text and input type come from fields set by the setters. onCreate
 * inflates the layout, binds views and click handling, attaches a text watcher and then applies
 * the stored fields once, so every setter except setTitleText only has an effect when called
 * before the dialog is first shown. While the user types, the watcher posts messages to a Handler
 * that enables confirm for non-empty text and disables it for empty text. A button click hides the
 * keyboard, drops queued messages, reports to the InputCallback and dismisses.
 */
package com.galsaza.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.utils.StringUtils;

import app.config2.ThemeColors;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;

public class CreatePlaylistDialog extends Dialog {
    public static final int primaryColor;
    public static final int accentColor;
    public static final int layoutRes;

    static {
        // Both static colours and the layout id are resolved once, when the class is first loaded,
        // from the application's resources, so ZentaliaApplication.instance must already be set by
        // then.
        primaryColor = ZentaliaApplication.instance.getResources().getColor(StringIds.themeColor);
        accentColor = ZentaliaApplication.instance.getResources().getColor(StringIds.themeColor);
        layoutRes = DrawableIds.playlistDialogDrawable;
    }

    /**
     * Public so callers can read the typed text directly; it stays null until onCreate has bound
     * the views.
     */
    public EditText input;
    private RelativeLayout layoutContainer;
    private TextView titleView;
    private TextView hintView;
    private Button cancelButton;
    private Button confirmButton;
    private InputCallback callback;
    private String titleText = "";
    private String hintText = "";
    private String defaultText = "";
    private String cancelText = "";
    private String confirmText = "";
    private boolean unusedFlag = true;
    /**
     * The chained assignment gives both confirmTextColor and cancelTextColor the theme button
     * colour until setConfirmButton or setCancelButton replaces them. cancelTextColor has no
     * initializer of its own, so it keeps that value.
     */
    private int confirmTextColor = cancelTextColor = ThemeColors.buttonTextColor;
    private int cancelTextColor;
    private int accentTextColor = ZentaliaApplication.appResources.getColor(StringIds.themeColor);
    private boolean confirmEnabled = true;
    private boolean hintVisible = true;
    /**
     * -1 leaves the input type from the layout unchanged in applyViewState.
     */
    private int inputType = -1;
    /**
     * A 200-character length filter is installed on the input only when this is false.
     */
    private boolean limitLength = true;
    // 0 enables the confirm button, -1 disables it
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is bound to the looper of the thread that built the dialog, so these
            // button changes run after onTextChanged returns, not inside it.
            if (msg.what == 0) {
                confirmButton.setTextColor(confirmTextColor);
                confirmButton.setEnabled(true);
            } else if (msg.what == -1) {
                confirmButton.setTextColor(ThemeColors.disabledColor);
                confirmButton.setEnabled(false);
            }
        }
    };
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hiding the keyboard and clearing queued messages first stops a pending enable or
            // disable from touching the buttons once the dialog is closing.
            hideKeyboard(input);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (view == cancelButton) {
                // With no callback set, neither button dismisses the dialog; the click then only
                // hides the keyboard.
                if (callback != null) {
                    callback.onCancel();
                    dismiss();
                }
            } else if (view == confirmButton) {
                if (callback != null) {
                    // The callback gets the text exactly as typed, with no trimming.
                    callback.onConfirm(input.getText().toString());
                    dismiss();
                }
            }
        }
    };
    private CreatePlaylistDialog.TextChangeListener textChangeListener = null;

    public void setCancelButton(String cancelTextValue, int textColorValue) {
        cancelTextColor = textColorValue;
        cancelText = cancelTextValue;
    }

    public void setConfirmEnabled(boolean isEnabled) {
        confirmEnabled = isEnabled;
    }

    public void setConfirmButton(String confirmTextValue, int textColorValue) {
        confirmTextColor = textColorValue;
        confirmText = confirmTextValue;
    }

    public void setDefaultText(String textValue) {
        defaultText = textValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsMain.createPlaylistLayout);
        // bindTextWatcher runs before applyStyle so that the setText(defaultText) inside
        // applyViewState passes through the watcher, whose queued message then decides the confirm
        // button's final state.
        bindViews();
        bindTextWatcher();
        applyStyle();
    }

    private void applyStyle() {
        applyViewState();
    }

    private void bindViews() {
        layoutContainer = (RelativeLayout) findViewById(ResourceIds.dialogContainer);
        titleView = (TextView) findViewById(ResourceIds.dialogTitle);
        hintView = (TextView) findViewById(ResourceIds.playlistHint);
        cancelButton = (Button) findViewById(ResourceIds.cancelButton);
        input = (EditText) findViewById(ResourceIds.inputText);
        confirmButton = (Button) findViewById(ResourceIds.confirmButton);
        // Only the enabled flag is applied here; the matching text colour is set later in
        // applyViewState.
        confirmButton.setEnabled(confirmEnabled);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        setCanceledOnTouchOutside(false);
    }

    private void applyViewState() {
        // The container gets a tinted drawable, and both buttons take the same dark tint, while
        // all text colours come from ThemeColors.
        Drawable containerDrawable = DrawableTextUtils.getTintedDrawable("dialog_message", Color.parseColor("#1e1e1e"));
        layoutContainer.setBackground(containerDrawable);
        titleView.setTextColor(ThemeColors.textColor);
        hintView.setTextColor(ThemeColors.textColor);
        input.setBackgroundResource(DrawableIds.editTextBackground);
        input.setTextColor(ThemeColors.textColor);
        input.setHintTextColor(Color.parseColor("#4debebf5"));
        cancelButton.getBackground().setTint(Color.parseColor("#1e1e1e"));
        confirmButton.getBackground().setTint(Color.parseColor("#1e1e1e"));
        cancelButton.setTextColor(cancelTextColor);
        if (!limitLength) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        }
        input.setText(defaultText);
        EditText editText = input;
        String text = defaultText;
        // Puts the cursor after the default text, e.g. a default of "Mix" gives selection 3, and a
        // null default gives 0.
        editText.setSelection(text == null ? 0 : text.length());
        // Each label falls back to a localized default string whenever its stored field is empty,
        // and the fields start as empty strings.
        if (StringUtils.isEmpty(titleText)) {
            titleView.setText(DrawableTextUtils.getDisplayString("tidal_Create_New_Playlist"));
        } else {
            titleView.setText(titleText);
        }
        titleView.setTextColor(ThemeColors.textColor);
        if (StringUtils.isEmpty(hintText)) {
            hintView.setText(DrawableTextUtils.getDisplayString("tidal_Enter_a_name_for_the_new_playlist"));
        } else {
            hintView.setText(hintText);
        }
        if (hintVisible) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(cancelText)) {
            cancelButton.setText(DrawableTextUtils.getDisplayString("content_Cancel"));
        } else {
            cancelButton.setText(cancelText);
        }
        if (StringUtils.isEmpty(confirmText)) {
            confirmButton.setText(DrawableTextUtils.getDisplayString("tidal_Create"));
        } else {
            confirmButton.setText(confirmText);
        }
        // This colour follows the stored confirmEnabled flag; a message queued by the watcher
        // during setText can still change it afterwards.
        if (confirmEnabled) {
            confirmButton.setTextColor(confirmTextColor);
        } else {
            confirmButton.setTextColor(ThemeColors.disabledColor);
        }
        if (input != null && inputType != -1) {
            input.setInputType(inputType);
        }
    }

    private void hideKeyboard(View view) {
        // Focus is cleared before hiding so the field gives up the cursor; the keyboard is hidden
        // only when the input method manager exists and is active.
        view.clearFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && manager.isActive()) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setHintText(String hintValue) {
        hintText = hintValue;
    }

    public void setHintVisible(boolean visible) {
        hintVisible = visible;
    }

    private void bindTextWatcher() {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even spaces only, queues an enable; clearing the field
                // queues a disable.
                if (TextUtils.isEmpty(s.toString())) {
                    if (handler != null) {
                        handler.sendEmptyMessage(-1);
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
                if (textChangeListener != null) {
                    // The optional listener runs synchronously, before the queued enable or
                    // disable message is handled, so any button state it sets can be overridden by
                    // that message.
                    textChangeListener.onTextChanged2(s, confirmButton);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setTextChangeListener(CreatePlaylistDialog.TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setCallback(InputCallback callbackValue) {
        callback = callbackValue;
    }

    /**
     * Unlike the other setters, this one also updates the title view once it exists, so it still
     * works after the dialog has been shown.
     */
    public void setTitleText(String titleValue) {
        titleText = titleValue;
        if (titleView != null) {
            titleView.setText(titleValue);
        }
    }

    public interface TextChangeListener {
        void onTextChanged2(CharSequence s, Button confirmButton);
    }

    public interface InputCallback {
        void onConfirm(String input);

        void onCancel();
    }

    /**
     * The two-argument constructor leaves limitLength at true, so that path installs no length
     * filter.
     */
    public CreatePlaylistDialog(Context context, int themeResId, boolean limitLength) {
        super(context, themeResId);
        this.limitLength = limitLength;
    }

    public CreatePlaylistDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
