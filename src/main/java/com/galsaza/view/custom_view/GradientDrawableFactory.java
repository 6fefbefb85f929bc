/*
 * Builds a rectangular GradientDrawable with the given corner radius and stroke, filled with
 * colorFill or left transparent, then applies alpha to the whole drawable.
 */
package com.galsaza.view.custom_view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class GradientDrawableFactory {

	public GradientDrawable createBackground(int strokeWidth,int strokeColor,int cornerRadius,boolean fill,int colorFill,int alpha){
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(cornerRadius);
		gd.setStroke(strokeWidth, strokeColor);
		if(fill){
			gd.setColor(colorFill);
		}else{
			gd.setColor(Color.TRANSPARENT);
		}
		gd.setAlpha(alpha);

		return gd;
	}
}
