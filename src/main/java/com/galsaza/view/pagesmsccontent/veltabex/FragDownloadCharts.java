/*
 * Shows a paged list of download-chart items in a pull-to-refresh list, where pulling at the
 * bottom loads the next page. Each onResume clears the list, bumps loadGeneration and asks
 * VeltabexApi.fetchWithCache for 50 items starting at offset. Replies are posted to the handler
 * and dropped if the generation has changed since the request, so responses from before a reset
 * never reach the list. Later pages are merged into chartItems, skipping ids already present.
 * Tapping a row turns the chart item into a release item and opens FragVeltabexDetail. initView
 * must run before bindSlots, which uses the adapter and list view created there.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.veltabex.adapter.VeltabexDownloadChartsAdapter;

import core.AppContext;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexDownloadChartsItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;

import app.util.DrawableTextUtils;

import app.ui.nav.FragmentNavigator;

import app.veltabex.VeltabexApi;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

import ui.ViewUtils;

public class FragDownloadCharts extends FragVeltabexBase {
    /**
     * Bound to the Looper of the thread that constructs the fragment; every API reply is posted
     * here so the list and views are touched on that thread.
     */
    private Handler handler = new Handler();

    private RelativeLayout loadingLayout = null;
    private RelativeLayout errorLayout = null;
    private TextView errorText = null;
    private List<VeltabexBaseItem> chartItems = null;
    private VeltabexDownloadChartsAdapter adapter = null;
    /**
     * Index of the first item to request. For example, after 50 items are loaded a pull sets it to
     * 50, so the next call fetches items 50 to 99. resetCharts sets it back to 0.
     */
    private int offset = 0;
    /**
     * Incremented by each reset. A request remembers the value it started with and ignores its
     * reply if the value has moved on.
     */
    private int loadGeneration = 0;
    private Resources resources;

    @Override
    public void bindSlots() {
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // If nothing has loaded yet, offset is left as it is (0 after a reset), so the
                // pull re-requests the first page.
                if (null != chartItems) {
                    offset = chartItems.size();
                }
                loadCharts();
            }
        });

        adapter.setOnItemClickListener(new VeltabexDownloadChartsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int i) {
                VeltabexDownloadChartsItem downloadChartsItem = null;
                // A failed get or cast leaves downloadChartsItem null, and the tap is ignored.
                // That covers an index out of range, a null list, or a row that is not a chart
                // item.
                try {
                    downloadChartsItem = (VeltabexDownloadChartsItem) chartItems.get(i);
                } catch (Exception e) {
                }
                if (null == downloadChartsItem) return;

                // The detail fragment is given the release item returned here, not the chart item
                // itself.
                VeltabexNewReleasesItem targetItem = downloadChartsItem.coverReleaseItem(downloadChartsItem);
                FragVeltabexDetail detailFragment = new FragVeltabexDetail();
                detailFragment.setCurrentItem(targetItem);
                FragmentNavigator.replaceFragment(FragDownloadCharts.this, detailFragment, true);

            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();

        ViewUtils.setStatusBarInset(cview, false);
    }

    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();
        loadingLayout = (RelativeLayout) cview.findViewById(ResourceIds.loadingLayout);
        errorLayout = (RelativeLayout) cview.findViewById(ResourceIds.errorLayout);
        errorText = (TextView) cview.findViewById(ResourceIds.errorText);

        mPTRListView = (PTRListView) cview.findViewById(ResourceIds.ptrListView);
        // Refresh is triggered only by pulling past the end of the list, so a "refresh" actually
        // means "load the next page".
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.AppContextHolder.getColor(StringIds.loadingText)));
        mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);

        showError(false);

        initPageView(cview);
        adapter = new VeltabexDownloadChartsAdapter(getActivity(), this);
        mPTRListView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bNPTRListViewRefresh = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view is inflated once and reused when the fragment comes back from the back stack.
        // initView, bindSlots and initUtils therefore run only once per fragment instance.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragDownloadCharts, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from the first page, including a return from the detail
        // fragment, and any in-flight request becomes stale.
        resetCharts();
        loadCharts();
    }

    ;

    /**
     * Receives only replies that loadCharts has already matched to the current generation. It
     * posts once more and checks again, which catches a reset that lands between the two posts.
     */
    private VeltabexApi.ItemsCallback chartsCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable ex, int errorCode) {
            final int requestGeneration = loadGeneration;
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (requestGeneration != loadGeneration) {
                        return;
                    }
                    // On failure, items already loaded are shown again. With an empty or null list
                    // nothing is redrawn.
                    if (null != chartItems && chartItems.size() != 0) {
                        showError(false);
                        adapter.setItems(chartItems);
                        adapter.notifyDataSetChanged();
                    }

                    // The refresh indicator and loading dialog are stopped on every error that
                    // survives the generation check.
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
        }

        @Override
        public void onSuccess(final List<VeltabexBaseItem> items) {
            // The dialog is dismissed before the null checks, so it closes even when the method
            // returns early.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (null == handler || null == adapter) {
                return;
            }
            final int requestGeneration = loadGeneration;
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (requestGeneration != loadGeneration) {
                        return;
                    }
                    mPTRListView.onRefreshComplete();

                    // An empty first page (offset 0) leaves chartItems as it was, null after a
                    // reset, and the adapter is still handed that value.
                    if ((null == items || items.size() == 0) && offset == 0) {
                    } else {
                        showError(false);
                        // Only a list that already holds items is merged into. Otherwise the reply
                        // becomes the list.
                        if (null != chartItems && chartItems.size() > 0) {
                            appendNewItems(items);
                        } else {
                            // chartItems then refers to the reply's own list object. Later merges
                            // add to it, and resetCharts clears it.
                            chartItems = items;
                        }
                    }
                    adapter.setItems(chartItems);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    // Appends only chart items whose id is not already in the list.
    private void appendNewItems(List<VeltabexBaseItem> items) {
        // Items of other types in the reply are skipped. Each new item is compared only with the
        // list as it stood before this call, so repeats within one batch are all kept. For
        // example, existing ids A, B plus incoming B, C, C adds C and C.
        List<VeltabexBaseItem> newItems = new ArrayList<VeltabexBaseItem>();
        int len = items.size();
        for (int i = 0; i < len; i++) {
            VeltabexBaseItem item = items.get(i);
            if (!(item instanceof VeltabexDownloadChartsItem)) continue;

            boolean found = false;
            int chartLen = chartItems.size();
            for (int j = 0; j < chartLen; j++) {
                VeltabexBaseItem chartItem = chartItems.get(j);
                if (!(chartItem instanceof VeltabexDownloadChartsItem)) continue;

                if (((VeltabexDownloadChartsItem) chartItem).id.equals(((VeltabexDownloadChartsItem) item).id)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                newItems.add(item);
            }
        }
        // New items are added after the scan, which is why the inner loop never sees items from
        // the same batch.
        chartItems.addAll(newItems);
    }

    private void resetCharts() {
        if (null != chartItems) {
            chartItems.clear();
            chartItems = null;
        }
        offset = 0;
        // Bumping the generation invalidates every request still outstanding, so their replies are
        // discarded.
        loadGeneration++;
    }

    private void loadCharts() {
        showError(false);

        // The dialog opened here is closed by either callback path in chartsCallback.
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        final int requestGeneration = loadGeneration;
        // Page size is fixed at 50. Both results are re-posted to the handler and passed on only
        // if no reset happened since this request captured its generation.
        VeltabexApi.fetchWithCache(offset, 50, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(final Throwable ex, final int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestGeneration == loadGeneration) {
                            chartsCallback.onError(ex, errorCode);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final List<VeltabexBaseItem> items) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestGeneration == loadGeneration) {
                            chartsCallback.onSuccess(items);
                        }
                    }
                });
            }
        });
    }

    /**
     * Passing true shows the error layout with the "content_Fail" text, and passing false removes
     * it from layout entirely.
     */
    private void showError(boolean show) {
        if (show) {
            errorLayout.setVisibility(View.VISIBLE);
            String errorString = DrawableTextUtils.getDisplayString("content_Fail");
            errorText.setText(errorString);
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }
}
