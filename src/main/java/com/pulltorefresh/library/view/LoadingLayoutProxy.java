package com.pulltorefresh.library.view;

import android.content.res.ColorStateList;

import java.util.HashSet;

/**
 * Passes each change on to every loading layout that it holds (header, footer or both).
 */
class LoadingLayoutProxy implements ILoadingLayout {

	private final HashSet<LoadingLayout> mLoadingLayouts = new HashSet<LoadingLayout>();

	void addLayout(LoadingLayout layout) {
		if (null != layout) {
			mLoadingLayouts.add(layout);
		}
	}

	@Override
	public void setLoadingTextColor(ColorStateList color) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setLoadingTextColor(color);
		}
	}

	@Override
	public void setLoadingTextSize(int size) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setLoadingTextSize(size);
		}
	}
}
