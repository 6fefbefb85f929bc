/*
 * Fragment base that keeps one loading indicator over its view and shows or dismisses it. Both
 * calls post their work to the main thread, build the indicator from the current view on first
 * use, and do nothing while the fragment has no view.
 */
package com.zentalia.baseui;

import androidx.fragment.app.Fragment;

import com.zentalia.utils.UiUtils;
import com.zentalia.view.loadingview.LoadingView;

/**
 * Fragment that can show a loading view
 */

public class LoadingBaseFragment extends Fragment {
    /**
     * Loading animated view
     */
    private LoadingView loadingView;

    /**
     * Hide loading dialog
     */

    public void hideLoading() {
        // Posted to the main thread, so callers on any thread can hide the indicator.
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    // Built here too, so hide and show always act on the same single instance.
                    if (loadingView == null) {
                        loadingView = LoadingView.newBuilder(getView()).build();
                    }
                    loadingView.dismiss();
                }
            }
        });
    }

    /**
     * Start loading view
     */
    public void showLoading() {
        // Zero interval and an empty label.
        showLoadingWithLabel(0L, "");
    }


    /**
     * Show data loading based on view
     */
    public void showLoadingWithLabel(final long intervalTime, final String message) {
        UiUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    if (loadingView == null) {
                        loadingView = LoadingView.newBuilder(getView()).build();
                    }
                    // The label is set before every show, so each call replaces any earlier label.
                    loadingView.changeLabel(message);
                    loadingView.show(intervalTime);
                }
            }
        });
    }

}
