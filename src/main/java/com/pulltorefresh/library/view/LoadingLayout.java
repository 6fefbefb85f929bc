package com.pulltorefresh.library.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header or footer shown while pulling: a label and a spinner that shows while refreshing. The
 * content sits at the edge that faces the refreshable view.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

	static final String PULL_LABEL = "Pull to refresh...";
	static final String RELEASE_LABEL = "Release to refresh...";
	static final String REFRESHING_LABEL = "Loading...";

	private final LinearLayout mInnerLayout;
	private final ProgressBar mProgress;
	private final TextView mText;
	private final int mContentSize;

	LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation) {
		super(context);
		mContentSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
				context.getResources().getDisplayMetrics());
		mInnerLayout = new LinearLayout(context);
		mInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
		mInnerLayout.setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(View.GONE);
		mText = new TextView(context);
		mText.setText(PULL_LABEL);
		mInnerLayout.addView(mProgress);
		mInnerLayout.addView(mText);

		// The header's content lies at its bottom (or right), the footer's at its top (or left),
		// so the part next to the refreshable view shows first.
		final boolean vertical = orientation == PullToRefreshBase.Orientation.VERTICAL;
		final int gravity;
		if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
			gravity = vertical ? Gravity.TOP : Gravity.LEFT;
		} else {
			gravity = vertical ? Gravity.BOTTOM : Gravity.RIGHT;
		}
		LayoutParams lp = vertical
				? new LayoutParams(LayoutParams.MATCH_PARENT, mContentSize, gravity)
				: new LayoutParams(mContentSize, LayoutParams.MATCH_PARENT, gravity);
		addView(mInnerLayout, lp);
	}

	/** Size of the label and spinner along the pull direction. */
	final int getContentSize() {
		return mContentSize;
	}

	final void setHeight(int height) {
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	final void setWidth(int width) {
		android.view.ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		requestLayout();
	}

	final void pullToRefresh() {
		mText.setText(PULL_LABEL);
	}

	final void releaseToRefresh() {
		mText.setText(RELEASE_LABEL);
	}

	final void refreshing() {
		mText.setText(REFRESHING_LABEL);
		mProgress.setVisibility(View.VISIBLE);
	}

	final void reset() {
		mText.setText(PULL_LABEL);
		mProgress.setVisibility(View.GONE);
	}

	@Override
	public void setLoadingTextColor(ColorStateList color) {
		if (color != null) {
			mText.setTextColor(color);
		}
	}

	@Override
	public void setLoadingTextSize(int size) {
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
