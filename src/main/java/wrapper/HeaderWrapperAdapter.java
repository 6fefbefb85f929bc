/*
 * Wraps another RecyclerView adapter so that the header views take the first positions, the inner
 * adapter's items follow, and the footer views come last. Each header or footer gets its own view
 * type from a reserved negative range. onCreateViewHolder turns that type back into the view, and
 * onBindViewHolder skips those holders while shifting inner positions by the header count. An
 * observer on the inner adapter relays its changes at the shifted positions. Adding or clearing
 * headers or footers redraws the whole list.
 */
package wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows header views above and footer views below the rows of another adapter. Changes of the
 * inner adapter's data are passed on, shifted past the headers.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Header types run upward from Integer.MIN_VALUE and footer types upward from MIN_VALUE/2
    // (-1073741824), so the inner adapter's own view types must stay out of both ranges.
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderWrapperAdapter(RecyclerView.Adapter<?> inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // For example, inner position 0 with two headers is position 2 here.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is relayed as a full refresh, not as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        addHeader(view);
    }

    /** Removes every header. */
    public void removeHeader() {
        clearHeaders();
    }

    public void clearHeaders() {
        headers.clear();
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = inner.getItemCount();
        if (position < headers.size()) {
            return HEADER_TYPE_BASE + position;
        }
        if (position >= headers.size() + innerCount) {
            // Example with 2 headers, 3 inner items and 1 footer: position 5 gives
            // FOOTER_TYPE_BASE + 5 - 2 - 3, which is the first footer's type, and positions 2..4
            // ask the inner adapter about its items 0..2.
            return FOOTER_TYPE_BASE + position - headers.size() - innerCount;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type minus the base is the header's index, so each header view gets a holder of its
        // own.
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headers.size()) {
            return new FixedViewHolder(detached(headers.get(viewType - HEADER_TYPE_BASE)));
        }
        if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footers.size()) {
            return new FixedViewHolder(detached(footers.get(viewType - FOOTER_TYPE_BASE)));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as they are, with nothing bound.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        inner.onBindViewHolder(holder, position - headers.size());
    }

    /** A header view that an earlier list still holds is taken out of it first. */
    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    // Marks holders that wrap a header or footer view, which is how onBindViewHolder tells them
    // apart from the inner adapter's holders.
    private static final class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View view) {
            super(view);
        }
    }
}
