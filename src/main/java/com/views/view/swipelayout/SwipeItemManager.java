/*
 * Tracks which adapter positions hold an open swipe item and keeps the shown SwipeLayouts in line
 * with that record. In Single mode one position is kept in mOpenPosition, and in Multiple mode a
 * set of positions is kept in mOpenPositions; each query and update branches on the mode.
 * ItemSwipeListener updates the record when a layout starts opening or finishes closing, and in
 * Single mode it closes the other shown layouts. ItemToggleListener reads the record back on a
 * click and snaps the layout to match it.
 */
package com.views.view.swipelayout;

import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * the manager helps the item close each other in the list/gridview when using {@link Attributes.Mode#Single}
 *
 */
public abstract class SwipeItemManager implements SwipeAdapterInterface {

    protected BaseAdapter adapter;
    public final int INVALID_POSITION = -1;
    /**
     * Used only in Single mode. It holds the one open position, or INVALID_POSITION when no item
     * is open.
     */
    protected int mOpenPosition = INVALID_POSITION;
    /**
     * Used only in Multiple mode. An empty set means that no item is open.
     */
    protected Set<Integer> mOpenPositions = new HashSet<Integer>();
    /**
     * The layouts that closeAllExcept and closeAllItems walk. Their positions are not checked, so
     * every layout in the set is acted on.
     */
    protected Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();
    private Attributes.Mode mode = Attributes.Mode.Single;

    /**
     * create SwipeItemManager with the specified adapter
     * @param adapter adapter implementing SwipeAdapterInterface
     */
    public SwipeItemManager(BaseAdapter adapter) {
        // The adapter must be non-null and must implement SwipeAdapterInterface, otherwise
        // construction fails with IllegalArgumentException.
        if (adapter == null) throw new IllegalArgumentException("Adapter can not be null");
        if (!(adapter instanceof SwipeAdapterInterface))
            throw new IllegalArgumentException("adapter should implement the SwipeAdapterInterface");
        this.adapter = adapter;
    }

    /**
     * Compares by reference, so only the given instance is left as it is. The position record is
     * not touched here; the listeners' onClose callbacks update it.
     */
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : mShownLayouts) {
            if (s != layout) s.close();
        }
	}

    /**
     * Clears the record for the current mode first, then closes every shown layout.
     */
    public void closeAllItems() {
        if (mode == Attributes.Mode.Multiple)
            mOpenPositions.clear();
        else
            mOpenPosition = INVALID_POSITION;

        for (SwipeLayout s : mShownLayouts)
            s.close();
    }

    public int getSwipeLayoutResourceId(int position) {
        // The adapter is cast to SwipeableAdapter here, so it must also be one for this call to
        // succeed.
        if (adapter != null)
            return ((SwipeableAdapter) adapter).getSwipeLayoutId(position);
        else
            return -1;
    }

    public boolean hasOpenItems() {
        if (mode == Attributes.Mode.Multiple)
            return !(mOpenPositions.size() == 0);
        else
            return mOpenPosition != INVALID_POSITION;
    }

    public boolean isOpen(int position) {
        if (mode == Attributes.Mode.Multiple) {
            return mOpenPositions.contains(position);
        } else {
            return mOpenPosition == position;
        }
    }

    /**
     * Keeps the open-position record in step with one item's layout. It is bound to that item's
     * position.
     */
    class ItemSwipeListener extends SimpleSwipeListener {
        private int mPosition;

        ItemSwipeListener(int position) {
            mPosition = position;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single)
                closeAllExcept(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // In Single mode the record is cleared without checking that mPosition is the position
            // stored.
            if (mode == Attributes.Mode.Multiple)
                mOpenPositions.remove(mPosition);
            else
                mOpenPosition = INVALID_POSITION;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // The position is recorded as soon as opening starts. In Single mode, with position 3
            // open and 5 starting to open, the layout of 3 is closed first and then mOpenPosition
            // becomes 5. Assigning after the close calls means that any onClose they trigger
            // cannot wipe out the new value.
            if (mode == Attributes.Mode.Multiple)
                mOpenPositions.add(mPosition);
            else {
                closeAllExcept(layout);
                mOpenPosition = mPosition;
            }
        }

        /**
         * Lets a reused listener be pointed at a new position.
         */
        public void setPosition(int position) {
            mPosition = position;
        }
    }

    /**
     * Groups one position with the swipe listener and the click listener created for it.
     */
    class ListenerBinding {
        int position;
        ItemSwipeListener swipeListener;
        ItemToggleListener revealListener;

        ListenerBinding(int position, ItemSwipeListener swipeListener, ItemToggleListener revealListener) {
            this.swipeListener = swipeListener;
            this.revealListener = revealListener;
            this.position = position;
        }

    }

    class ItemToggleListener implements SwipeLayout.SwipeClickListener {
        private int mPosition;

        ItemToggleListener(int position) {
            mPosition = position;
        }

        /**
         * Snaps the layout to what the record says for mPosition: opened if it is recorded as
         * open, closed otherwise.
         */
        @Override
        public void onSwipeClick(final SwipeLayout swipeLayout) {
            if (isOpen(mPosition)) {
                swipeLayout.open(false, false);
                return;
            }
            swipeLayout.close(false, false);
        }

        public void setPosition(int position) {
            mPosition = position;
        }
    }
}
