/*
 * A centered, borderless loading dialog that shows a looping frame animation and a message. The
 * message defaults to a localized please-wait text and can be replaced or hidden with setMessage.
 * The constructor sets up the window before inflating the content, and show applies theme colors
 * each time the dialog appears.
 */
package com.galsaza.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.Ids;
import res.Layouts;
import app.config2.ThemeColors;
import app.util.DrawableTextUtils;

public class LoadingDialog2 extends Dialog {

    TextView messageView;
    ImageView loadingIcon;

    private boolean transparentBackground = false;

    /**
     * Constructor.
     *
     * @param context The context used to create the dialog.
     */
    public LoadingDialog2(Context context) {
        super(context);
        // Window setup runs before initViews because Window.requestFeature must be called before
        // setContentView adds content. A color value of 0 makes the window background fully
        // transparent.
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().requestFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews(context);
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(Layouts.dlgLoading, null);
        setContentView(root);
        messageView = findViewById(Ids.loadingMessage);
        messageView.setText(DrawableTextUtils.getDisplayString("content_Please_wait"));

        loadingIcon = findViewById(Ids.loadingIcon);
        // The icon's background in the layout must be an AnimationDrawable, or this cast throws.
        // setOneShot(false) makes the frames loop instead of stopping after one pass.
        AnimationDrawable loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        loadingAnimation.setOneShot(false);
        loadingAnimation.start();
    }

    /**
     * Sets the message for the dialog; an empty message hides the message view.
     *
     * @param message The message text.
     * @return The dialog instance.
     */
    public LoadingDialog2 setMessage(String message) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one hides
        // the message view. Returning this allows chained calls such as setMessage(text).show().
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }

        return this;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // When the dialog is stopped while still on screen, it is dismissed so it never stays up
        // in a stopped state.
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();

        // Theme colors are applied after super.show, once the content view is attached. With
        // transparentBackground false, the root layout is cleared and the message text takes
        // ThemeColors.textColor.
        if(!transparentBackground) {
            RelativeLayout cl = findViewById(Ids.loadingRoot);
            if (cl != null)
                cl.setBackgroundColor(Color.TRANSPARENT);

            if (messageView != null)
                messageView.setTextColor(ThemeColors.textColor);
        }
    }
}
