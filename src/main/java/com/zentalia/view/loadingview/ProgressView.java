/*
 * A horizontal-style progress bar that calls one settable listener whenever a progress value at or
 * above its maximum is set.
 */
package com.zentalia.view.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that tells its listener when it reaches its highest value.
 */
public class ProgressView extends ProgressBar {

    public interface OnMaxProgressListener {
        void onMaxProgress();
    }

    private OnMaxProgressListener onMaxProgressListener;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setOnMaxProgressListener(OnMaxProgressListener listener) {
        this.onMaxProgressListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Compares the requested value rather than the clamped one, so setting 150 on a max of 100
        // fires. It fires on every such call, not just once, and is skipped while no listener is
        // set.
        if (progress >= getMax() && onMaxProgressListener != null) {
            onMaxProgressListener.onMaxProgress();
        }
    }
}
