package com.pulltorefresh.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PTRListView extends PullToRefreshAdapterViewBase<ListView> {

	public PTRListView(Context context) {
		super(context);
	}

	public PTRListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PTRListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PTRListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView view = new ListView(context, attrs);
		// Not the id that attrs give this container, so that lookups by it find the container.
		view.setId(android.R.id.list);
		return view;
	}
}
