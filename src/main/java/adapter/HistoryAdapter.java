/*
 * Gives one more row than there are searches and uses the same row layout for both kinds of row.
 * isClearRow tells the extra row by its position. onBindViewHolder then binds either the clear-all
 * row or a search row, and each tap is passed on to the HistoryListener.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.belreno_library.bean.PrimeMusicSearchHistoryItem;

import java.util.List;

import app.res.IdRes;
import app.res.LayoutIds;
import res.StringIds;

/**
 * A search page's history: one row a past search (a tap searches it again, its clear icon drops
 * it) and, under them, the row that clears them all. Setting the items sends no change
 * notification.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    public interface HistoryListener {
        void onItemClick(String searchKey);

        void onClearAll();

        void onItemRemove(PrimeMusicSearchHistoryItem item);
    }

    private final Context context;
    /**
     * Null until setItems, which keeps the reference it is given; the rows index into it directly.
     */
    private List<PrimeMusicSearchHistoryItem> items;
    private HistoryListener listener;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<PrimeMusicSearchHistoryItem> items) {
        this.items = items;
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    /**
     * The clear row sits one past the last search: with 3 searches, positions 0 to 2 are searches
     * and position 3 clears them. It is only reached when getItemCount is above zero, so items is
     * non-null here.
     */
    private boolean isClearRow(int position) {
        return position == items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(LayoutIds.searchHistoryItem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (isClearRow(position)) {
            holder.label.setText(context.getString(StringIds.clear_search_history));
            // Both icons are hidden on the clear row, so a recycled holder's clear icon, which may
            // still carry a search row's listener, cannot be tapped.
            holder.icon.setVisibility(View.GONE);
            holder.clearIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClearAll();
                }
            });
            return;
        }
        final PrimeMusicSearchHistoryItem item = items.get(position);
        holder.label.setText(item.searchKey);
        holder.icon.setVisibility(View.VISIBLE);
        holder.clearIcon.setVisibility(View.VISIBLE);
        // The listener is read at tap time, so one set after binding still gets taps; while none
        // is set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item.searchKey);
            }
        });
        holder.clearIcon.setOnClickListener(v -> {
            if (listener != null) {
                // The row is only reported; the list here stays as it is until the caller sets new
                // items.
                listener.onItemRemove(item);
            }
        });
    }

    /**
     * No items, no rows (not even the clear row).
     */
    @Override
    public int getItemCount() {
        // With 3 searches this gives 4 rows; null or empty items give 0.
        return items == null || items.isEmpty() ? 0 : items.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;
        final ImageView icon;
        final ImageView clearIcon;

        Holder(View itemView) {
            super(itemView);
            label = itemView.findViewById(IdRes.historyLabel);
            icon = itemView.findViewById(IdRes.historyIcon);
            clearIcon = itemView.findViewById(IdRes.historyClearIcon);
        }
    }
}
