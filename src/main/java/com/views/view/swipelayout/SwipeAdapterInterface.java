package com.views.view.swipelayout;

/**
 * The open and close operations on the swipe rows of a list, offered by a swipe adapter and by the
 * manager that keeps its rows' state.
 */
public interface SwipeAdapterInterface {

    /** Closes every shown row except the given one. */
    void closeAllExcept(SwipeLayout layout);

    /** Closes every shown row and forgets which rows were open. */
    void closeAllItems();

    /** Whether the row at this position is open. */
    boolean isOpen(int position);
}
