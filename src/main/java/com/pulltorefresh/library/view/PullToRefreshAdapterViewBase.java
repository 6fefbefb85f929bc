/*
 * Supplies the list and grid containers with the two readiness checks that PullToRefreshBase
 * consults before it lets a pull begin, and fixes their pull direction to vertical. Both checks
 * treat a missing or empty adapter as ready. Otherwise they compare the edge child's position with
 * the view's own bounds. The setters forward straight to the wrapped AbsListView that the subclass
 * created.
 */
package com.pulltorefresh.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Base of the list and grid versions: the pull is ready at the start when the first item is fully in
 * view, at the end when the last one is.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	/**
	 * Fixed to vertical, so init lays the container out as a vertical LinearLayout and every pull
	 * is measured on Y values.
	 */
	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		final ListAdapter adapter = mRefreshableView.getAdapter();
		// An empty list can always be pulled.
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		// Position 0 being the first visible one is not enough: the child's top must not sit above
		// the view's top edge, so a partly scrolled first row still gives false.
		if (mRefreshableView.getFirstVisiblePosition() == 0) {
			final View firstVisibleChild = mRefreshableView.getChildAt(0);
			if (firstVisibleChild != null) {
				return firstVisibleChild.getTop() >= 0;
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		final ListAdapter adapter = mRefreshableView.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		// Example: with 10 items lastItemPosition is 9. If positions 4 to 9 are visible, the last
		// child sits at index 9 - 4 = 5 among the attached children, and its bottom must lie
		// within the view's height.
		final int lastItemPosition = adapter.getCount() - 1;
		final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition) {
			final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
			// getChildAt gives null for an index with no child, and then the check falls through
			// to false.
			final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
			if (lastVisibleChild != null) {
				return lastVisibleChild.getBottom() <= mRefreshableView.getHeight();
			}
		}
		return false;
	}
}
