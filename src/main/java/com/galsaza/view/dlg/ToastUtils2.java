/*
 * Builds short toasts for the app. makeToast inflates a custom layout with an optional icon and
 * text, places it by a gravity value and returns it without showing it. showToast reuses one
 * static system toast, replacing its text and showing it on each call. Both use the application
 * instance as their context.
 */
package com.galsaza.view.dlg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsaza.app.ZentaliaApplication;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

public class ToastUtils2 {

	/**
	 * Created lazily by showToast and kept for later calls, so repeated messages update one toast
	 * instead of building new ones.
	 */
	private static Toast toast = null;

	/**
	 * position is applied as the toast's gravity with zero offsets. An iconRes of 0 hides the
	 * icon, and null text keeps the layout's own text. The caller must call show.
	 */
	public static Toast makeToast(Context context, int iconRes, String text, int position) {
		View toastView = inflateToastView(ZentaliaApplication.instance);
		toastView.setBackgroundResource(DrawableIds.toastBackground);
		TextView textView = (TextView) toastView.findViewById(ResourceIds.labelText);
		ImageView iv = (ImageView) toastView.findViewById(ResourceIds.iconImage);
		
		Toast toast = new Toast(ZentaliaApplication.instance);
		
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.setGravity(position, 0, 0);
		if (iconRes == 0)
			iv.setVisibility(View.GONE);
		else
			iv.setBackgroundResource(iconRes);
		if (text != null)
			textView.setText(text);
		
		return toast;
	}
	
	private static View inflateToastView(Context context) {
		return LayoutInflater.from(context).inflate(ResourceIdsMain.toastView, null);
	}
	
	public static Toast showToast(String text) {
		if (toast == null) {
			// Created with empty text the first time; the text is set just below on every call.
			toast = Toast.makeText(ZentaliaApplication.instance, "", Toast.LENGTH_SHORT);
		}
		
		toast.setText(text);
		
		toast.show();
		
		return toast;
	}
}
