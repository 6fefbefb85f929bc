/*
 * Drives drag-to-reorder for a RecyclerView. onMove reorders the held list to follow the drag and
 * reports the move to the listener. onSelectedChanged dims the picked item, and clearView restores
 * it and reports the release. setItems stores the caller's list reference, so the caller's own
 * list is reordered; this class does not notify any adapter.
 */
package com.galsaza.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;

public class ReorderItemTouchCallback<T> extends ItemTouchHelper.Callback {
    private ReorderListener listener;
    /**
     * Until setItems is called this list is empty, and a move would make Collections.swap throw
     * IndexOutOfBoundsException.
     */
    private ArrayList<T> items = new ArrayList<>();
    private boolean dragEnabled = true;
    /**
     * Starts true, so a long press begins a drag unless this is turned off.
     */
    private boolean longPressDragEnabled = true;

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Off: a drag starts only when code starts it (ItemTouchHelper.startDrag). */
    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Resets the 0.5 alpha set in onSelectedChanged once the drag or swipe ends.
        if (holder != null)
            holder.itemView.setAlpha(1f);

        if (listener != null)
            listener.onRelease();
    }

    public interface ReorderListener {
        void onRelease();
        void onMove(int from, int to);
    }

    public void setReorderListener(ReorderListener listener) {
        this.listener = listener;
    }

    /**
     * ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
     * dragFlags: 拖拽方向，
     * swipeFlags: 滑动方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid layouts get drag in all four directions and no swipe.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
        // In linear lists drag is always vertical; dragEnabled only decides whether start and end
        // swipes are allowed.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, dragEnabled ? ItemTouchHelper.START | ItemTouchHelper.END : 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        int fromPosition = srcViewHolder.getAdapterPosition();
        int toPosition = targetViewHolder.getAdapterPosition();

        // Adjacent swaps shift the item step by step. Example: moving 1 to 3 in [a,b,c,d] gives
        // [a,c,b,d] and then [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        if (listener != null) {
            listener.onMove(fromPosition, toPosition);
        }
        // Returning true accepts the move, so ItemTouchHelper continues the drag from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // 不在闲置状态
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 被选中时改变透明度
            if (viewHolder != null)
                viewHolder.itemView.setAlpha(0.5f);

        }
        // The alpha is set before the superclass handles the state change.
        super.onSelectedChanged(viewHolder, actionState);
    }
}
