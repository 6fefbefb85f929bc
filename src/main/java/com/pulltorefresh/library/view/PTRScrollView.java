/*
 * Wraps a ScrollView in the vertical pull-to-refresh container, reporting when the inner view is
 * at its top or bottom and forwarding its overscroll to OverScrollHelper. The inner subclass calls
 * the platform overScrollBy first, passes its own scroll range to the helper, and returns the
 * platform result unchanged.
 */
package com.pulltorefresh.library.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PTRScrollView extends PullToRefreshBase<ScrollView> {

	public PTRScrollView(Context context) {
		super(context);
	}

	public PTRScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PTRScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PTRScrollView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new InternalScrollViewSDK9(context, attrs);

		scrollView.setId(ids.ViewIds.scrollView);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			// At the bottom once the scroll reaches the first child's height minus this
			// container's height; with no child it is never ready.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// The top is reached only at a scroll of exactly 0.
		return mRefreshableView.getScrollY() == 0;
	}

	@TargetApi(9)
	final class InternalScrollViewSDK9 extends ScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
				int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
					isTouchEvent);

			// Does all of the hard work...
			OverScrollHelper.onOverScrolled(PTRScrollView.this, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);
			return returnValue;
		}

		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// Scrollable distance inside the padding, floored at 0: child 1200, height 800,
				// padding 20 and 20 gives 1200 - 760 = 440.
				scrollRange = Math.max(0, child.getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}
