/*
 * Returns the drawable for an identifier from ResourceLoader; the Application argument is not
 * consulted.
 */
package com.galsaza.action.skin;

import android.app.Application;
import android.graphics.drawable.Drawable;

import app.util.ResourceLoader;

public class SkinDrawableLoader {


	public static Drawable loadDrawable(Application context, String drawableIdentifier) {
		return ResourceLoader.loadDrawable(drawableIdentifier);
	}
}
