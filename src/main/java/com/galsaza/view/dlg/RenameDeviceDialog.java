/*
 * Builds a no-title, non-cancelable confirmation dialog from an inflated layout. The layout shows
 * an icon, a title, a name line, optional warning and extra rows, and cancel and confirm buttons.
 * The constructor inflates and binds everything and sets localized button labels, so the public
 * views and setters are ready right after construction. Button clicks go only to the
 * RenameDialogListener, which decides whether to dismiss. dismiss itself hides the soft keyboard
 * first.
 */
package com.galsaza.view.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsaza.utils.ViewGroupUtils;

import app.res.ResourceIds;
import app.res.ResourceIdsFourth;
import app.res.ResourceIdsMain;
import app.util.DrawableTextUtils;

public class RenameDeviceDialog extends Dialog {
	private View contentView;
	private RelativeLayout warningRow;
	private RelativeLayout extraRow;
	public LinearLayout warningLayout;
	public TextView warningText;
	public TextView nameView;
	private EditText inputField;
	private RelativeLayout firstRow;
	private RelativeLayout secondRow;
	public ImageView iconView;
	public   TextView titleView;
	public   TextView cancelView;
	public   TextView confirmView;
	private RelativeLayout backgroundLayout;
	
	public void setListener(RenameDialogListener dialogListener) {
		listener = dialogListener;
	}
	
	public void setBackgroundRes(int resId) {
		backgroundLayout.setBackgroundResource(resId);
	}

	/**
	 * Hides the whole warning layout, whereas setWarningVisible toggles only the warning row.
	 */
	public void hideWarning() {
		warningLayout.setVisibility(View.GONE);
	}
	
	public void setWarningVisible(boolean isVisible) {
		if ( isVisible ) {
			warningRow.setVisibility(View.VISIBLE);
		} else {
			// Hiding also hides the warning text, and showing does not restore it, so a false call
			// followed by a true call shows the row without that text.
			contentView.findViewById(ResourceIds.warningText).setVisibility(View.GONE);
			warningRow.setVisibility(View.GONE);
		}
	}
	
	public void setExtraRowVisible(boolean isVisible) {
		if ( isVisible ) {
			extraRow.setVisibility(View.VISIBLE);
		} else {
			// As in setWarningVisible, hiding this row also hides the shared warning text, which a
			// later true call leaves hidden.
			contentView.findViewById(ResourceIds.warningText).setVisibility(View.GONE);
			extraRow.setVisibility(View.GONE);
		}
	}
	
	public void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from nameView, so this needs the layout to have been inflated;
		// the context passed in only supplies the input method service.
		imm.hideSoftInputFromWindow(nameView.getWindowToken(), 0);
	}
	
	@Override
	public void dismiss() {
		// The keyboard is hidden before super.dismiss while nameView still belongs to the dialog
		// window.
		hideKeyboard(getContext());		
		super.dismiss();
	}
	
	public RenameDeviceDialog(Context context) {
		super(context, ResourceIdsFourth.renameDeviceTheme);
		final Window window = getWindow();
		// The title feature must be requested before setContentView, and the default ColorDrawable
		// gives the window a transparent background.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable());
		setCancelable(false);
		
		if (context == null) {
			return;
		}
		
		contentView = LayoutInflater.from(context).inflate(ResourceIdsMain.renameDeviceLayout, null);
		setContentView(contentView);
		ViewGroupUtils.clearChildren((ViewGroup) contentView);

        iconView = (ImageView) contentView.findViewById(ResourceIds.icon);
        titleView = (TextView) contentView.findViewById(ResourceIds.title);
        nameView = (TextView) contentView.findViewById(ResourceIds.message);
        cancelView = (TextView) contentView.findViewById(ResourceIds.cancelButton);
        confirmView = (TextView) contentView.findViewById(ResourceIds.confirmButton);
        warningLayout = (LinearLayout) contentView.findViewById(ResourceIds.warningLayout);
        warningText = (TextView) contentView.findViewById(ResourceIds.warningText);
        inputField = (EditText) contentView.findViewById(ResourceIds.nameInput);
        confirmView.setText(DrawableTextUtils.getDisplayString("adddevice_Yes__change"));
        cancelView.setText(DrawableTextUtils.getDisplayString("content_Cancel"));
        warningRow = (RelativeLayout) contentView.findViewById(ResourceIds.warningRow);
        firstRow = (RelativeLayout) contentView.findViewById(ResourceIds.firstRow);
        secondRow = (RelativeLayout) contentView.findViewById(ResourceIds.secondRow);
        extraRow = (RelativeLayout) contentView.findViewById(ResourceIds.extraRow);
        backgroundLayout = (RelativeLayout) contentView.findViewById(ResourceIds.backgroundLayout);
        
        cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click with no listener does nothing, because the dialog never closes itself
				// here.
				if (listener != null) {
					listener.onNegative(RenameDeviceDialog.this);
				}
			}
        });
        
        confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onPositive(RenameDeviceDialog.this);
				}
			}
        });
	}
	
	public void setConfirmText(String text) {
		confirmView.setText(text);
	}
	
	public void setNameText(String name) {
		nameView.setText(name);
	}

	/**
	 * Both button handlers read this field at click time, so it can be set or replaced at any
	 * point before a click.
	 */
	public RenameDialogListener listener;

	public interface RenameDialogListener {
		public void onPositive(android.app.Dialog dialog);

		public void onNegative(android.app.Dialog dialog);
	}
}
