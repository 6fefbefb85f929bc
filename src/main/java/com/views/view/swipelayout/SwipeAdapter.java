package com.views.view.swipelayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows can be swiped open. A subclass creates a row in generateView, fills it
 * in fillValues and names the id of the row's SwipeLayout in getSwipeLayoutResourceId. The open
 * state is kept by position, so a recycled row shows the state of the position it now holds. By
 * default only one row is open at a time.
 */
public abstract class SwipeAdapter extends BaseAdapter implements SwipeAdapterInterface, SwipeableAdapter {

    protected final RowManager itemManager = new RowManager(this);

    /** The view id of the SwipeLayout in the row at this position. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Creates a new row view. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Fills a row view, new or recycled, for this position. */
    public abstract void fillValues(int position, View convertView);

    @Override
    public int getSwipeLayoutId(int position) {
        return getSwipeLayoutResourceId(position);
    }

    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        itemManager.bind(v, position);
        fillValues(position, v);
        return v;
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        itemManager.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        itemManager.closeAllItems();
    }

    @Override
    public boolean isOpen(int position) {
        return itemManager.isOpen(position);
    }

    public boolean hasOpenItems() {
        return itemManager.hasOpenItems();
    }

    /**
     * Binds each row's SwipeLayout to its position: the first time a row view is seen its
     * listeners are attached and kept in the layout's tag; a recycled row only has them moved to
     * the new position.
     */
    static class RowManager extends SwipeItemManager {

        RowManager(BaseAdapter adapter) {
            super(adapter);
        }

        void bind(View row, int position) {
            int resId = getSwipeLayoutResourceId(position);
            SwipeLayout swipeLayout = (SwipeLayout) row.findViewById(resId);
            if (swipeLayout == null) {
                throw new IllegalStateException("can not find SwipeLayout in target view");
            }
            Object tag = swipeLayout.getTag(resId);
            if (tag instanceof ListenerBinding) {
                ListenerBinding binding = (ListenerBinding) tag;
                binding.swipeListener.setPosition(position);
                binding.revealListener.setPosition(position);
                binding.position = position;
                return;
            }
            ItemSwipeListener swipeListener = new ItemSwipeListener(position);
            ItemToggleListener revealListener = new ItemToggleListener(position);
            swipeLayout.addSwipeListener(swipeListener);
            swipeLayout.addSwipeClickListener(revealListener);
            swipeLayout.setTag(resId, new ListenerBinding(position, swipeListener, revealListener));
            mShownLayouts.add(swipeLayout);
        }
    }
}
