/*
 * A RecyclerView with paging state built on its own scroll listener. When scrolling comes to rest
 * with the last item in view, it tells the scroll listener and asks onLoadMoreListener for more.
 * The loading and noMore flags gate these requests. refresh sets loading and clears noMore, and
 * refreshComplete or setNoMore clears loading again, so a page must call one of them after each
 * load or no further page is asked for. The progress styles, arrow image and footer hints are only
 * stored.
 */
package com.zentalia.lpmsrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import listener.OnLoadMoreListener;

/**
 * The music pages' list: it asks for the next page when it is scrolled to its last item (while
 * loading more is on and no page is loading) and for a fresh list on refresh (while pull refresh
 * is on). refreshComplete ends a load; setNoMore stops asking for pages.
 */
public class LPRecyclerView extends RecyclerView {

    /**
     * What a page hears of the list's scrolling.
     */
    public interface ScrollListener {
        void onScrolled(int dx, int dy);

        void onRefresh();

        void onScrollStateChanged(int newState);

        void onScrollEnd();
    }

    /**
     * What a page hears when the list asks for a fresh list.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private boolean noMore;
    private OnLoadMoreListener onLoadMoreListener;
    private ScrollListener scrollListener;
    private OnRefreshListener onRefreshListener;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private int arrowImageRes;
    private String loadingHint;
    private String noMoreHint;
    private String errorHint;

    public LPRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LPRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Added in the constructor, so every instance has it. It forwards each event to
        // scrollListener before checking for the end.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(newState);
                }
                // Checked only when scrolling stops, so one fling to the bottom asks once rather
                // than on every scrolled frame.
                if (newState == SCROLL_STATE_IDLE && isAtEnd()) {
                    if (scrollListener != null) {
                        scrollListener.onScrollEnd();
                    }
                    loadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(dx, dy);
                }
            }
        });
    }

    private boolean isAtEnd() {
        LayoutManager layoutManager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        // A list with no layout manager, no adapter or no items never counts as at the end, so an
        // empty list asks for nothing by scrolling.
        if (layoutManager == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last;
        // GridLayoutManager extends LinearLayoutManager, so it is tested first; both branches read
        // the position the same way.
        if (layoutManager instanceof GridLayoutManager) {
            last = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest counts: [18,
            // 19] gives 19.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            last = -1;
            for (int position : positions) {
                last = Math.max(last, position);
            }
        } else {
            return false;
        }
        // With 20 items, the end is reached once position 19 is visible.
        return last >= adapter.getItemCount() - 1;
    }

    private void loadMore() {
        // loading is set before calling out, so a second idle event during the load asks for
        // nothing.
        if (loadMoreEnabled && !loading && !noMore && onLoadMoreListener != null) {
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Asks the page for a fresh list, when pull refresh is on.
     */
    public void refresh() {
        // Does nothing unless a listener is set to hear the request.
        if (pullRefreshEnabled && (scrollListener != null || onRefreshListener != null)) {
            loading = true;
            // Clears noMore so that paging can start again over the fresh list.
            noMore = false;
            if (scrollListener != null) {
                scrollListener.onRefresh();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        }
    }

    /**
     * Ends the running load; the list now holds itemCount items.
     */
    public void refreshComplete(int itemCount) {
        // itemCount is not read; only the loading flag is cleared.
        loading = false;
    }

    public void setNoMore(boolean noMore) {
        // Also clears loading, so setNoMore(false) ends a load as well.
        this.loading = false;
        this.noMore = noMore;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        // Turning paging off drops an unfinished load, so turning it back on can ask again.
        if (!enabled) {
            loading = false;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setLScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        this.refreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        this.arrowImageRes = resId;
    }

    public void setFooterViewHint(String loading, String noMore, String error) {
        this.loadingHint = loading;
        this.noMoreHint = noMore;
        this.errorHint = error;
    }
}
