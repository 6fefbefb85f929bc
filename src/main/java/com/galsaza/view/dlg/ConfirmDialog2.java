/*
 * Builds a modal confirmation dialog and inflates and wires its view in the one-argument
 * constructor, so its setters work right after construction. The message is a fixed localized
 * question prefix, then the given name, then a question mark. Both buttons only forward to the
 * OnConfirmListener. The dialog never closes itself and cannot be cancelled, so the listener must
 * call dismiss().
 */
package com.galsaza.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galsaza.utils.ViewGroupUtils;

import app.config2.ThemeColors;
import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

public class ConfirmDialog2 extends Dialog
{
    TextView messageText;
    Button cancelButton;
    Button confirmButton;
    
    String message = "";
    String cancelLabel = "";
    String confirmLabel = "";
    OnConfirmListener listener;
    private Context context;

    public ConfirmDialog2(Context context)
    {
        // Delegates to the themed constructor first; context is assigned only afterwards, but
        // still before buildView, which reads it.
        this(context,ResourceIdsFourth.confirmDialogTheme);
        this.context = context;
        
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // requestFeature must run before setContentView, which is why the content view is set
        // last.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCanceledOnTouchOutside(false);
        // With both flags off, neither the back key nor a touch outside closes the dialog; only a
        // listener calling dismiss() does.
        this.setCancelable(false);
        setContentView( buildView() );
    }
    
    private View buildView()
    {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View v = inflater.inflate(ResourceIdsMain.confirmLayout, null);
        ViewGroupUtils.clearChildren( (ViewGroup) v );
        messageText = (TextView) v.findViewById( ResourceIds.confirmMessage );
        cancelButton = (Button) v.findViewById( ResourceIds.confirmCancelButton );
        confirmButton = (Button) v.findViewById( ResourceIds.confirmOkButton );
        cancelButton.setTextColor( ThemeColors.textColor );
        confirmButton.setTextColor( ThemeColors.textColor );
        cancelButton.setText( DrawableTextUtils.getDisplayString( "preset_Cancel" ) );
        confirmButton.setText( DrawableTextUtils.getDisplayString( "preset_Confirm" ) );
        
        confirmButton.setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick( View v )
            {
                // With no listener set, tapping either button does nothing and the dialog stays
                // open.
                if(listener != null)
                    listener.onConfirm( ConfirmDialog2.this );
            }
        } );
        
        cancelButton.setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick( View v )
            {
                if(listener != null)
                    listener.onCancel( ConfirmDialog2.this );
            }
        } );
        
        return v;
    }
    
    public void setButtonLabels(String a, String b)
    {
        cancelLabel = a;
        confirmLabel = b;
        // Overwrites the default localized labels that buildView put on the buttons.
        cancelButton.setText( a );
        confirmButton.setText( b );
    }


    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        this.message = message;
        // The shown text is a localized prefix plus the name and a question mark, e.g. a name of
        // Jazz ends as ...Jazz?. messageText is null only for dialogs from the two-argument
        // constructor, where this call just stores the name.
        if(messageText!=null)
            messageText.setText( DrawableTextUtils.getDisplayString( "preset_Are_you_sure_want_to_replace_" ) + message + "?" );
    }

    public ConfirmDialog2(Context context, int theme)
    {
        // Used by the one-argument constructor; called on its own it sets no content view and
        // leaves context unset.
        super(context, theme);
    }

    public interface OnConfirmListener
    {
        /**
         * Both callbacks receive this dialog so the listener can dismiss it.
         */
        void onCancel(Dialog d);
        void onConfirm(Dialog d);
    }
}
