/*
 * A frame holding a SwipeRefreshLayout around a RecyclerView, both built in code. A pull-down
 * calls the listener's onRefresh, and a downward scroll that reaches the end calls onLoadMore. The
 * two are kept apart by one loading flag. While a refresh or load is running, a new pull is
 * refused and the end of the list is ignored. Only setPullLoadMoreCompleted clears the flag, so
 * the caller must call it after each onRefresh or onLoadMore, whether the request succeeds or
 * fails, or no further callbacks arrive.
 */
package com.zentalia.belreno_library.custom.pullLoadMoreRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A list that asks its listener for a refresh when pulled down (setPullRefreshEnable) and for the
 * next page when scrolled to its end (setPushRefreshEnable, while setIsLoadMore says more exist).
 * setPullLoadMoreCompleted ends the refresh or load in progress.
 */
public class PullLoadMoreRecyclerView extends FrameLayout {

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private OnPullLoadMoreListener listener;
    /**
     * Both start true; loading more also needs hasMore and an idle list.
     */
    private boolean pushRefreshEnable = true;
    private boolean hasMore = true;
    /**
     * Shared by refresh and load-more, so at most one of them runs at a time.
     */
    private boolean loading;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // With no listener, or while a load is running, the spinner is turned off at once so
            // it does not keep spinning with no completion to stop it.
            if (listener != null && !loading) {
                loading = true;
                listener.onRefresh();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) being false
                // means the last row is showing.
                if (dy > 0 && !view.canScrollVertically(1) && pushRefreshEnable && hasMore && !loading && listener != null) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * The RecyclerView needs a layout manager from this or setGridLayout before it can lay out any
     * rows.
     */
    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    /**
     * False stops load-more only; pull-to-refresh is still governed by setPullRefreshEnable.
     */
    public void setIsLoadMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setPullLoadMoreCompleted() {
        // Clears the flag before stopping the spinner, so the next pull or scroll to the end can
        // call the listener again.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }
}
