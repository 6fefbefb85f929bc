package com.pulltorefresh.library.view;

import android.content.res.ColorStateList;

/**
 * What callers may change on the loading views of a PullToRefreshBase, through
 * getLoadingLayoutProxy().
 */
public interface ILoadingLayout {

	void setLoadingTextColor(ColorStateList color);

	/** The size is in scaled pixels (sp). */
	void setLoadingTextSize(int size);
}
