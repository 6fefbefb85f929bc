package com.views.view.swipelayout;

/**
 * An adapter whose rows hold a SwipeLayout.
 */
public interface SwipeableAdapter {

    /** The view id of the SwipeLayout inside the row at this position. */
    int getSwipeLayoutId(int position);

    /** Redraws the rows. */
    void notifyDatasetChanged();
}
