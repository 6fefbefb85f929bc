package com.galsaza.view.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import app.res.StyleableAttrs;

/**
 * This simple subclass of ScrollView allows for setting a maximum height. If
 * the ScrollView measures any larger than the maximum height allowed, it will
 * be constrained to the max height it was set to.
 * 
 */
public class MaxHeightScrollView extends ScrollView {
	private int mMaxHeight;
	private int maxHeight;

	/**
	 * Constructor that takes a context and set of attributes. Called if view is
	 * created from layout - both through source and via an inflater.
	 */
	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	/**
	 * Constructor that takes just a context. Called if view is created
	 * programmatically.
	 */
	public MaxHeightScrollView(Context context) {
		// Skips initialize, so mMaxHeight stays 0 and no cap applies.
		super(context);
	}

	/**
	 * Constructor that takes a context and set of attributes, as well as a
	 * default styling source. Called when inflated from layout, but with a
	 * default style.
	 */
	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	/* initializes the data from the layout XML using the defined attr names */
	private void initialize(Context context, AttributeSet attrs) {
		// get the parameter attributes
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableAttrs.MaxHeightScrollView);

		// The default is the still-unset field, 0. A missing attribute, or match_parent or
		// wrap_content (both negative), therefore leaves the height uncapped.
		mMaxHeight = a.getLayoutDimension(StyleableAttrs.MaxHeightScrollView_maxHeight, mMaxHeight);

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Replaces the parent's height spec entirely. For example, with a max of 300 px and 800 px
		// of content, the view measures 300 tall and scrolls the rest.
		if (mMaxHeight > 0) {
			// Check size every time we measure to be sure max height is never
			// exceeded here
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(mMaxHeight,
					View.MeasureSpec.AT_MOST);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
