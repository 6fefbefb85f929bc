/*
 * Provides a themed dialog with a title, message, text field and cancel and confirm buttons. Its
 * views are looked up only in onCreate, which Android runs when the dialog is first created or
 * shown. Until then every view field is null, so the setters quietly do nothing and should be
 * called after show(). A shared click listener hides the soft keyboard, then reports either a
 * cancel or the trimmed input to the OnInputListener and dismisses the dialog.
 */
package com.galsaza.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

public class InputDialog extends Dialog
{
    private OnInputListener listener;
    public TextView titleView;
    public Button cancelButton;
    public EditText inputField;
    public Button confirmButton;
    public TextView messageText;
    public Context context;
    ImageView iconView;

    /**
     * One listener serves both buttons and tells them apart by identity. The dialog dismisses
     * itself only when a listener is set; without one, either button just hides the keyboard and
     * leaves the dialog open.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick( View v )
        {
            if ( v == cancelButton )
            {
                hideKeyboard();
                if ( listener != null )
                {
                    listener.onCancel();
                    dismiss();
                    return;
                }
            }
            else if ( v == confirmButton)
            {
                hideKeyboard();
                // The text is trimmed before it is reported, so input of "  Kitchen " arrives as
                // "Kitchen".
                String txt = inputField.getText().toString();
                if ( listener != null )
                {
                    listener.onConfirm( txt == null ? "" : txt.trim() );
                    dismiss();
                }
            }
        }
    };


    /**
     * Only stores the context; the views are bound later in onCreate.
     */
    public InputDialog(Context context, int theme) {
        super( context, theme );
        this.context = context;
    }

    /**
     * Must run after bindViews, because both buttons are null until then. Each button gets a
     * background drawable tinted through a pressed-state color list: opaque grays for cancel,
     * black and gray for confirm.
     */
    private void applyButtonStyles() {
        int accentColor = 0xff888888;
        int secondaryAccentColor = 0xffcccccc;

        Drawable cancelButtonBackground = DrawableTextUtils.tintWithColorList( DrawableTextUtils.getDrawable( "global_button_002_highlighted_an" ), DrawableTextUtils.createPressedColorList( accentColor, secondaryAccentColor ) );
        View cancel = this.cancelButton;
        if ( cancel != null ) {
            cancel.setBackground( cancelButtonBackground );

        }

        Drawable ok = DrawableTextUtils.tintWithColorList( DrawableTextUtils.getDrawable( "global_button_001_default_an" ), DrawableTextUtils.createPressedColorList( Color.BLACK, Color.GRAY ) );
        View confirm = this.confirmButton;
        if ( confirm != null ) {
            confirm.setBackground( ok );

        }
    }

    private void bindViews() {

        titleView = (TextView) findViewById( ResourceIds.inputTitle );
        cancelButton = (Button) findViewById( ResourceIds.inputCancelButton );
        inputField = (EditText) findViewById( ResourceIds.inputField );
        confirmButton = (Button) findViewById( ResourceIds.inputConfirmButton );
        messageText = (TextView) findViewById( ResourceIds.inputMessage );
        iconView = (ImageView) findViewById( ResourceIds.inputIcon );

        // Only the confirm label gets a localized default; the cancel label comes from the layout
        // unless setCancelText is called.
        confirmButton.setText( DrawableTextUtils.getDisplayString( "devicelist_Confirm" ) );

        cancelButton.setOnClickListener( clickListener );
        confirmButton.setOnClickListener( clickListener );
    }

    public void hideKeyboard() {
        // Needs inputField to be bound, so it works only after onCreate. It hides the keyboard
        // only while the input method manager reports being active, using the HIDE_NOT_ALWAYS
        // flag.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService( Context.INPUT_METHOD_SERVICE );
        if ( inputMethodManager != null & inputMethodManager.isActive() ) {
            inputMethodManager.hideSoftInputFromWindow( inputField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        }
    }

    public void setCancelText(String text) {
        if ( cancelButton != null )
            cancelButton.setText( text );
    }

    public void setCancelTextColor(int color) {
        if ( cancelButton != null )
            cancelButton.setTextColor( color );
    }

    public void setConfirmText(String text) {
        if ( confirmButton != null )
            confirmButton.setText( text );
    }

    public void setConfirmTextColor(int color) {
        if ( confirmButton != null )
            confirmButton.setTextColor( color );
    }

    public void setInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        if ( messageText != null )
            messageText.setText( message );
    }

    public void setMessageColor(int color) {
        if ( messageText != null )
            messageText.setTextColor( color );
    }

    /**
     * Overloads Dialog.setTitle with a String parameter and sets only titleView, not the window
     * title.
     */
    public void setTitle(String title) {
        if ( titleView != null )
            titleView.setText( title );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        // The order matters: the content view comes first, then bindViews, then applyButtonStyles,
        // because each step needs the views the step before provides.
        setContentView( ResourceIdsMain.dialogInputLayout );

        bindViews();

        applyButtonStyles();

    }

    public interface OnInputListener
    {
        /**
         * onCancel takes no argument and onConfirm gets the trimmed text; the dialog dismisses
         * itself after either one.
         */
        void onCancel();
        void onConfirm(String text);
    }
}
