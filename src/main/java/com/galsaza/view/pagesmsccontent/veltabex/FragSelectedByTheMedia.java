/*
 * Shows a paged list of media picks that loads more when pulled. Items come from
 * VeltabexApi.searchSelectedByMedia in pages of 50. loadData sends a request from pageOffset, and
 * its wrapper callback posts the reply to the handler before passing it to the shared callback.
 * That callback posts a second time, then adopts the reply, merges it by id, or shows the empty
 * view. onResume and a genre filter message both call clearData and then loadData, and clearData
 * bumps loadGeneration so replies to earlier requests are dropped. Tapping a row opens the detail
 * fragment for that item.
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

import app.veltabex.VeltabexApi;
import app.veltabex.adapter.SelectedByMediaAdapter;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexSelectedByTheMediaItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import ui.ViewUtils;

import core.AppContext;

/** selected by the media */

public class FragSelectedByTheMedia extends FragVeltabexBase {

    private Resources resources;
    /**
     * A no-argument Handler uses the looper of the thread that constructs the fragment. Every
     * reply goes through it before it touches views or the item list.
     */
    private Handler handler = new Handler();

    // -- UI
    private RelativeLayout coverLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;

    // -- data
    private List<VeltabexBaseItem> items = null;
    private SelectedByMediaAdapter adapter = null;
    /**
     * Offset sent with the next request. It is 0 for a fresh load and the held item count after a
     * pull. It also decides whether an empty reply shows the empty view.
     */
    private int pageOffset = 0;
    /**
     * Request token. Each request captures it, and its reply is applied only if the value still
     * matches. For example, a reply captured at 3 is dropped once clearData has raised the field
     * to 4.
     */
    private int loadGeneration = 0;

    // -- callback
    VeltabexApi.ItemsCallback callback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable error, int id) {
            // Read again here because this callback posts a second time, so a reset between the
            // two posts still discards the error.
            final int requestGeneration = loadGeneration;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (requestGeneration != loadGeneration) {
                        return;
                    }
                    // On failure, any held list is re-bound so earlier pages stay visible. If
                    // nothing is held, the list is left alone and the empty view stays hidden, as
                    // loadData left it.
                    if (items != null && items.size() != 0) {
                        setEmptyState(false);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    // Both run for every current-generation error. They end the pull animation and
                    // close the loading dialog opened by loadData.
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
        }

        @Override
        public void onSuccess(final List<VeltabexBaseItem> items) {
            // Closed before the early returns below, so the dialog goes away even when one of them
            // returns.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (handler == null) {
                return;
            }

            if (adapter == null) {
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
                    // Inside run, items is the reply parameter, not the field. The empty view
                    // appears only for a null or empty first page. An empty reply at pageOffset 50
                    // goes to the else branch instead, merges nothing and leaves the 50 held rows
                    // visible.
                    if ((items == null || items.size() == 0)  && pageOffset == 0) {
                        // no data
                        setEmptyState(true);

                    } else {
                        setEmptyState(false);
                        // When rows are already held, the reply is filtered and appended.
                        // Otherwise the field takes the reply list object itself, so later merges
                        // append to that list and clearData clears it.
                        if (FragSelectedByTheMedia.this.items != null && FragSelectedByTheMedia.this.items.size() > 0) {
                            mergeItems(items);
                        } else {
                            FragSelectedByTheMedia.this.items = items;
                        }
                    }

                    // The adapter always gets the whole held list, not just the new page.
                    adapter.setItems(FragSelectedByTheMedia.this.items);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Appends only VeltabexSelectedByTheMediaItem entries whose id is not already held. Other types
     * and ids already present are dropped. The field must be non-null. Each incoming entry scans
     * the whole held list, so 50 new against 200 held is up to 10,000 id comparisons.
     */
    private void mergeItems(List<VeltabexBaseItem> items) {
        List<VeltabexBaseItem> itemsNew = new ArrayList<>();
        int count = items.size();
        for (int i = 0; i < count; i++) {
            VeltabexBaseItem itemNew = items.get(i);
            if (itemNew instanceof VeltabexSelectedByTheMediaItem) {
                int countLocal = FragSelectedByTheMedia.this.items.size();
                boolean contain = false;
                for (int j = 0; j < countLocal; j++) {
                    VeltabexBaseItem selectedByTheMediaItemLocal = FragSelectedByTheMedia.this.items.get(j);
                    if (selectedByTheMediaItemLocal instanceof VeltabexSelectedByTheMediaItem &&
                            ((VeltabexSelectedByTheMediaItem)selectedByTheMediaItemLocal).id.equals(((VeltabexSelectedByTheMediaItem)itemNew).id)) {
                        contain = true;
                        break;
                    }
                }

                if (!contain) {
                    itemsNew.add(itemNew);
                }
            }
        }

        // Matches are appended only after the scan, and the scan checks only the held list. So two
        // entries with the same id in one reply are both added.
        FragSelectedByTheMedia.this.items.addAll(itemsNew);
    }

    /**
     * Nulling the field makes the next successful reply be adopted instead of merged. The
     * generation bump invalidates any request still in flight.
     */
    private void clearData() {
        if (items != null) {
            items.clear();
            items = null;
        }
        pageOffset = 0;
        loadGeneration++;
    }

    /**
     * Call this after clearData or after updating pageOffset. The reply goes through two handler
     * posts, this wrapper's and the shared callback's, with a generation check at each.
     */
    private void loadData() {
        setEmptyState(false);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(),true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        final int requestGeneration = loadGeneration;
        VeltabexApi.searchSelectedByMedia(pageOffset, 50, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(final Throwable error, final int id) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestGeneration == loadGeneration) {
                            callback.onError(error, id);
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
                            callback.onSuccess(items);
                        }
                    }
                });
            }
        });
    }

    private void setEmptyState(boolean state) {
        if (state) {
            emptyLayout.setVisibility(View.VISIBLE);
            String displayText = DrawableTextUtils.getDisplayString("veltabex_No_Results");
            emptyText.setText(displayText);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void bindSlots() {
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // With PULL_FROM_END, this refresh means "load more". For example, 50 held rows
                // set pageOffset to 50, so the next request starts at offset 50. With nothing
                // held, the offset stays where it was.
                if (items != null) {  // load more data
                    pageOffset = items.size();
                }
                loadData();
            }
        });
        adapter.setItemClickListener(new SelectedByMediaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the field list. The cast expects every held item to be a
                // VeltabexSelectedByTheMediaItem.
                VeltabexSelectedByTheMediaItem selectedBy = (VeltabexSelectedByTheMediaItem)items.get(position);
                VeltabexNewReleasesItem newRelease = selectedBy.coverReleaseItem(selectedBy);
                FragVeltabexDetail detailFrag = new FragVeltabexDetail();
                detailFrag.setCurrentItem(newRelease);
                FragmentNavigator.replaceFragment(FragSelectedByTheMedia.this, detailFrag, true);
            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();

        // layout globally
        ViewUtils.setupViewLayout(cview, false);
    }

    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();

        coverLayout = (RelativeLayout) cview.findViewById(ResourceIds.coverLayout);
        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);

        mPTRListView = (PTRListView) cview.findViewById(ResourceIds.ptrListView);
        // Only pulling past the bottom of the list triggers the refresh listener.
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.AppContextHolder.getColor(StringIds.loadingTextColor)));
        mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);
        setEmptyState(false);
        initPageView(cview);

        adapter = new SelectedByMediaAdapter(getActivity(), FragSelectedByTheMedia.this);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview survives view recreation, so setup runs once per fragment instance. initView must
        // run before bindSlots, which attaches listeners to the list view and adapter that
        // initView creates.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragSelectedByTheMedia, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    
    @Override
    public void onResume() {
        super.onResume();
        // Every resume discards all loaded pages and reloads from offset 0.
        clearData();
        loadData();
    }

    
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageItem) {
            MessageItem msgItem = (MessageItem)data;
            if (msgItem.getType() == MessageType.Type_MainPage_Filter_Genres) {
                clearData();
                loadData();
            }
        }
    }
}
