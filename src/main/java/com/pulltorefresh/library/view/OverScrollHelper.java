/*
 * Converts a scroll view's overscroll callbacks into pull-to-refresh state changes and header
 * offsets on its PullToRefreshBase. handleOverScroll takes the horizontal or vertical values by
 * scroll direction. Then, while overscroll is enabled and no refresh runs, it moves the header
 * when the new position passes either end by more than a threshold, or resets state near an end.
 * The two shortcuts fix the threshold at 0 and the scale at 1.
 */
package com.pulltorefresh.library.view;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(9)
public final class OverScrollHelper {

	static boolean isOverScrollEnabled(View view) {
		return view.getOverScrollMode() != View.OVER_SCROLL_NEVER;
	}

	public static void handleOverScroll(PullToRefreshBase<?> pullToRefresh, int deltaX, int scrollX, int deltaY, int scrollY, int scrollRange,
			int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {

		final int deltaValue;
		final int newScrollValue;
		final int itemDimension;
		switch (pullToRefresh.getPullToRefreshScrollDirection()) {
			case HORIZONTAL:
				itemDimension = pullToRefresh.getScrollX();
				deltaValue = deltaX;
				newScrollValue = deltaX + scrollX;
				break;
			case VERTICAL:
			default:
				itemDimension = pullToRefresh.getScrollY();
				deltaValue = deltaY;
				newScrollValue = deltaY + scrollY;
				break;
		}

		if (pullToRefresh.isPullToRefreshOverScrollEnabled() && !pullToRefresh.isRefreshing()) {
			final PullToRefreshBase.Mode mode = pullToRefresh.getMode();

			// Only non-touch overscroll with real movement moves the layout; a touch event only
			// ends an OVERSCROLLING state.
			if (mode.permitsPullToRefresh() && !isTouchEvent && deltaValue != 0) {
				if (newScrollValue < (0 - fuzzyThreshold)) {
					// Check the mode supports the overscroll direction, and
					// then move scroll
					if (mode.showHeaderLoadingLayout()) {
						// We need to use the correct values, based on scroll
						// direction
						if (itemDimension == 0) {
							pullToRefresh.setState(PullToRefreshBase.State.OVERSCROLLING);
						}
						// With threshold 0 and scale 1: container scroll 0, scrollY 0 and deltaY
						// -30 give -30, so state turns OVERSCROLLING and the header scroll becomes
						// -30.
						pullToRefresh.setHeaderScroll((int) (scaleFactor * (itemDimension + newScrollValue)));

					}
				} else if (newScrollValue > (scrollRange + fuzzyThreshold)) {
					if (mode.showFooterLoadingLayout()) {
						if (itemDimension == 0) {
							pullToRefresh.setState(PullToRefreshBase.State.OVERSCROLLING);
						}
						// Measured past the far end: scrollRange 500, scrollY 500 and deltaY 20
						// give an offset of 20.
						pullToRefresh.setHeaderScroll((int) (scaleFactor * (itemDimension + newScrollValue - scrollRange)));
					}
				} else if (Math.abs(newScrollValue) <= fuzzyThreshold || Math.abs(newScrollValue - scrollRange) <= fuzzyThreshold) {
					pullToRefresh.setState(PullToRefreshBase.State.RESET);
				}
			} else if (isTouchEvent && PullToRefreshBase.State.OVERSCROLLING == pullToRefresh.getState()) {
				pullToRefresh.setState(PullToRefreshBase.State.RESET);
			}
		}

	}

	public static void onOverScrolled(PullToRefreshBase<?> pullToRefresh, int deltaX, int scrollX, int deltaY, int scrollY, int scrollRange, boolean isTouchEvent) {
		handleOverScroll(pullToRefresh, deltaX, scrollX, deltaY, scrollY, scrollRange, 0, 1.0f, isTouchEvent);
	}

	public static void onOverScrolledNoThreshold(PullToRefreshBase<?> pullToRefresh, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
		// A range of 0 makes any positive new position count as past the far end.
		onOverScrolled(pullToRefresh, deltaX, scrollX, deltaY, scrollY, 0, isTouchEvent);
	}
}
