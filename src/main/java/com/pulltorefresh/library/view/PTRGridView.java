package com.pulltorefresh.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PTRGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PTRGridView(Context context) {
		super(context);
	}

	public PTRGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PTRGridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PTRGridView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView view = new GridView(context, attrs);
		// Not the id that attrs give this container, so that lookups by it find the container.
		view.setId(android.R.id.list);
		return view;
	}
}
