/*
 * Builds a text-entry dialog in code: title, optional message, a single-line input and two equal
 * buttons in a row. Taps and text changes are only forwarded. The positive button passes the
 * trimmed text to the action listener, the negative button calls onCancel, and each edit hands the
 * text and the positive button to the text listener. Either listener may be unset, and then the
 * event is ignored. The five-argument constructor fills the title and button labels on top of the
 * basic layout.
 */
package com.zentalia.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that asks for one line of text (a new playlist's name): a title, a message, the input
 * and the negative and positive buttons. The buttons reach the action listener, which closes the
 * dialog itself; each change of the text reaches the text listener with the positive button.
 */
public class InputDialog extends Dialog {

    /**
     * Receives the two button taps; onConfirm gets the input already trimmed.
     */
    public interface DialogActionListener {
        void onConfirm(String text);

        void onCancel();
    }

    /**
     * confirmButton is the dialog's own positive button, passed so the listener can enable or
     * relabel it as the text changes.
     */
    public interface DialogTextListener {
        void onTextChanged(CharSequence text, Button confirmButton);
    }

    /**
     * Public, so callers read or preset the input directly.
     */
    public final EditText editText;
    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;
    private DialogActionListener actionListener;
    private DialogTextListener textListener;

    public InputDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels; at density 3.0 this gives 48 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        editText = new EditText(context);
        editText.setSingleLine(true);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        // Width 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(titleView);
        layout.addView(messageView);
        layout.addView(editText);
        layout.addView(buttons);
        setContentView(layout);

        // Neither button dismisses the dialog here; without an action listener a tap does nothing.
        negativeButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCancel();
            }
        });
        positiveButton.setOnClickListener(v -> {
            if (actionListener != null) {
                // Surrounding whitespace is removed: "  Road trip " arrives as "Road trip", and an
                // input of only spaces arrives as an empty string.
                actionListener.onConfirm(editText.getText().toString().trim());
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every change, including text set from code.
                if (textListener != null) {
                    textListener.onTextChanged(s, positiveButton);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Chains to the two-argument constructor, which builds the views, and then fills the title and
     * both button labels.
     */
    public InputDialog(Context context, int theme, String title, String negativeText, String positiveText) {
        this(context, theme);
        setDialogTitle(title);
        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    public void setDialogMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * color is a color value, not a resource id, as setTextColor expects.
     */
    public void setNegativeText(String text, int color) {
        negativeButton.setText(text);
        negativeButton.setTextColor(color);
    }

    public void setPositiveText(String text, int color) {
        positiveButton.setText(text);
        positiveButton.setTextColor(color);
    }

    /**
     * Whether back and a touch outside close the dialog.
     */
    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
        setCanceledOnTouchOutside(enabled);
    }

    /**
     * Same as setCancelEnabled, covering both back and outside touches.
     */
    public void setInputCancelable(boolean cancelable) {
        setCancelEnabled(cancelable);
    }

    /**
     * Replaces any earlier listener; null stops the buttons from reporting.
     */
    public void setActionListener(DialogActionListener listener) {
        actionListener = listener;
    }

    public void setTextListener(DialogTextListener listener) {
        textListener = listener;
    }
}
