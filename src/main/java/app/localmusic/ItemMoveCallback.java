/*
 * Drag-reorder callback for the local music list. It refuses a move whose target row is a group
 * header or a row that is switched off. Every other case, and every other hook, defers to
 * ReorderItemTouchCallback.
 */
package app.localmusic;

import androidx.recyclerview.widget.RecyclerView;

import com.galsaza.model.local_music.MainItem;
import com.galsaza.utils.ReorderItemTouchCallback;

import java.util.ArrayList;

public class ItemMoveCallback extends ReorderItemTouchCallback<MainItem> {

    @Override
    public boolean isLongPressDragEnabled() {
        // Returning false keeps ItemTouchHelper from starting a drag on long press, so drags must
        // be started explicitly.
        return false;
    }

    @Override
    public void setDragEnabled(boolean dragEnabled) {
        super.setDragEnabled(dragEnabled);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        final int toPosition = target.getAdapterPosition();
        ArrayList<MainItem> items = getItems();
        if (items != null && items.size() > 0) {
            // A target index at or past the end of the list skips both checks and goes straight to
            // the base move.
            if (toPosition < items.size()) {
                MainItem item = items.get(toPosition);
                if (item.isGroupOptionType) {
                    return false;
                } else if (!item.bOpen) { // OFF
                    return false;
                }
            }
        }
        // Reached only when the list is null or empty, the target is beyond it, or the target row
        // is an open, non-header row.
        return super.onMove(recyclerView, source, target);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder source) {
        return super.getMovementFlags(recyclerView, source);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}
