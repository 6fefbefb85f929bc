/*
 * Sets a view's background to the drawable for an identifier, trying the skin loader first and
 * ResourceLoader when that yields null; a null view is skipped.
 */
package com.galsaza.action.skin;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.galsaza.app.ZentaliaApplication;

import app.util.ResourceLoader;

public class SkinBackgroundSetter {

	public static void setSkinBackground(View view, String identifier) {
		if (view != null) {
			Drawable draw = SkinDrawableLoader.loadDrawable(ZentaliaApplication.instance, identifier);
			if (draw == null)
				draw = ResourceLoader.loadDrawable(identifier);
			view.setBackgroundDrawable(draw);
		}
	}

}
