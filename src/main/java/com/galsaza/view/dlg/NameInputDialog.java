/*
 * Builds a prompt dialog that asks for a name, with a title, a message and cancel and confirm
 * buttons whose labels start as localized strings. All setup happens in the constructor, so the
 * setters can be used right after construction. The dialog is not cancelable. Neither button
 * closes it; each one only hands the dialog to the NameDialogListener.
 */
package com.galsaza.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galsaza.utils.ViewGroupUtils;

import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

public class NameInputDialog extends Dialog {
	public NameDialogListener listener;
	public TextView titleView;
	public TextView messageView;
	TextView cancelView;
	TextView confirmView;
	TextView hintView;
	View contentView;
	
	public void setButtonTexts(String cancel, String confirm) {
		cancelView.setText(cancel);
		confirmView.setText(confirm);
	}
	
	public void setMessage(String message) {
		messageView.setText(message);
	}
	
	public void setMessageColor(int color) {
		messageView.setTextColor(color);
	}
	
	public void setListener(NameDialogListener dialogListener) {
		listener = dialogListener;
	}

	public NameInputDialog(Context context) {
		super(context, ResourceIdsFourth.nameInputTheme);
		final Window window = getWindow();
		// The no-title feature has to be requested before setContentView, and the default
		// ColorDrawable makes the window background transparent so only the layout's own shape
		// shows.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable());
		setCancelable(false);
		
		if (context == null) {
			return;
		}
		
		contentView = LayoutInflater.from(context).inflate(ResourceIdsMain.nameInputLayout, null);
		setContentView(contentView);
        ViewGroupUtils.clearChildren((ViewGroup) contentView);

        titleView = (TextView) contentView.findViewById(ResourceIds.title);
        messageView = (TextView) contentView.findViewById(ResourceIds.message);
        cancelView = (TextView) contentView.findViewById(ResourceIds.cancelButton);
        confirmView = (TextView) contentView.findViewById(ResourceIds.confirmButton);
		hintView = (TextView) contentView.findViewById(ResourceIds.nameHint);

        messageView.setText(DrawableTextUtils.getDisplayString("adddevice_Please_enter_name"));
        cancelView.setText(DrawableTextUtils.getDisplayString("devicelist_Cancel"));
        confirmView.setText(DrawableTextUtils.getDisplayString("devicelist_Confirm"));
        
        cancelView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clicks are ignored while no listener is set, and the listener has to dismiss the
				// dialog itself.
				if (listener != null) {
					listener.onNegative(NameInputDialog.this);
				}
			}
        });
        
        confirmView.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPositive(NameInputDialog.this);
				}
			}
        });
	}

	public interface NameDialogListener {
		public void onPositive(android.app.Dialog dialog);
		public void onNegative(android.app.Dialog dialog);
	}

}
