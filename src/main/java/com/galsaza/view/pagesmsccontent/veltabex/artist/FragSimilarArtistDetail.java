/*
 * Shows a pull-to-refresh grid of similar-artist entries and opens the artist detail page when one
 * is tapped. The view is built only once, in onCreateView, by calling initView, bindSlots and
 * initUtils in that order. Once the entry animation ends, a delayed post does one of two things:
 * it shows the list given to setItems, or it requests entries for the release given to setRelease.
 * Both setters must run before the view is created, because initView reads the title and the load
 * reads releaseItem. The loadCallback merges the results into items, and updateList sends that
 * list to the adapter on the handler's thread.
 */
package com.galsaza.view.pagesmsccontent.veltabex.artist;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.veltabex.adapter.SimilarArtistsAdapter;
import core.AppContext;
import app.ui.nav.FragmentNavigator;
import app.veltabex.VeltabexApi;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import ui.ViewUtils;
import app.util.DrawableTextUtils;

import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.artist.SimilarArtistItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.List;
import java.util.Observable;

/**
 * Grid page for a list that is either preset through setItems or fetched with
 * VeltabexApi.getNewReleases. Tapping an entry opens FragVeltabexDetail in artist mode.
 */
public class FragSimilarArtistDetail extends FragVeltabexBase {
    private Resources resources = null;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, and every
     * UI change below is posted through it. That includes changes made from VeltabexApi callbacks.
     */
    private Handler handler = new Handler();

    private TextView titleView = null;

    private Button backButton = null;

    private Button actionButton = null;

    private RelativeLayout emptyLayout = null;

    private TextView emptyText = null;

    /**
     * Read once by initView, so setRelease must come before onCreateView for the title to appear.
     */
    private String title = "";

    private SimilarArtistsAdapter adapter = null;
    /**
     * Null until setItems is called or a load succeeds. The same list object is handed to the
     * adapter and indexed by the click handler, so appending to it in onSuccess also changes what
     * the adapter holds.
     */
    private List<VeltabexBaseItem> items = null;
    private VeltabexNewReleasesItem releaseItem = null;

    /**
     * Passed as the start position of every request and not changed anywhere in this class, so
     * each load starts at 0.
     */
    private int offset = 0;

    /**
     * A non-empty list given here is shown as it is, and no network request is made.
     */
    public void setItems(List<VeltabexBaseItem> items) {
        this.items = items;
    }

    /**
     * The release is the query sent to getNewReleases, and the title becomes the page header.
     */
    public void setRelease(VeltabexNewReleasesItem item, String title) {
        releaseItem = item;
        this.title = title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so the widgets and listeners are set
        // up only once. initView must run before bindSlots, because bindSlots uses backButton and
        // mPTRGridView.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragSimilarArtistDetail, null);

            this.initView();
            this.bindSlots();
            this.initUtils();
        }

        return cview;
    }

    @Override
    public void bindSlots() {
        backButton.setOnClickListener(v -> FragmentNavigator.popBackStack(this));

        mPTRGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Navigation is deferred to the next handler turn instead of running inside click
                // dispatch.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The position indexes this fragment's items, which is the same list the
                        // adapter shows after updateList. Any entry that is not a
                        // SimilarArtistItem throws a ClassCastException here.
                        SimilarArtistItem item = (SimilarArtistItem) items.get(position);
                        VeltabexNewReleasesItem releasesItem = item.coverReleaseItem(item);
                        FragVeltabexDetail frag = new FragVeltabexDetail();
                        frag.setArtistMode(true);
                        frag.setCurrentItem(releasesItem);
                        FragmentNavigator.replaceFragment(FragSimilarArtistDetail.this, frag, true);
                    }
                });
            }
        });
    }

    @Override
    public void initUtils() {
        ViewUtils.applyStyle(cview, true);
    }

    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();
        titleView = cview.findViewById(ResourceIds.titleView);
        backButton = cview.findViewById(ResourceIds.backButton);
        actionButton = cview.findViewById(ResourceIds.actionButton);
        emptyLayout = cview.findViewById(ResourceIds.emptyLayout);
        emptyText = cview.findViewById(ResourceIds.emptyText);

        mPTRGridView = cview.findViewById(ResourceIds.gridView);

        // A null title shows as an empty header.
        titleView.setText(title == null ? "" : title);

        initPageView(cview);

        // INVISIBLE hides the button but keeps its space in the layout.
        actionButton.setVisibility(View.INVISIBLE);
        showEmptyView2(false);

        adapter = new SimilarArtistsAdapter(getActivity(), this);
        mPTRGridView.setAdapter(adapter);
    }


    @Override
    protected void onFragAnimationEnd() {
        // After a 100 ms delay, a preset list is shown directly and an empty or null one triggers
        // a fetch. For example, setItems with 3 entries leads to updateList and no request.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != items && items.size() > 0) {
                    updateList();
                } else {
                    loadItems();
                }
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPTRGridView.setJustScrolling(true);
        // Only pulling from the end of the grid is enabled.
        mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.resources.getColor(StringIds.loadingTextColor)));
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data != null && (data instanceof MessageMenuObject) && ((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
            if (handler != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Can be called from the API callback thread, because the adapter work is posted to the
     * handler. The empty view shows when items is null or has no entries.
     */
    private void updateList() {
        if (null == handler) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (items != null && items.size() != 0) {
                    showEmptyView2(false);
                } else {
                    showEmptyView2(true);
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadItems() {
        // The loading dialog opened here is closed by both branches of loadCallback.
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        // Asks for up to 500 entries starting at offset.
        VeltabexApi.getNewReleases(releaseItem, offset, 500, loadCallback);
    }

    private void showEmptyView2(boolean isShow) {
        if (isShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            String drawable = DrawableTextUtils.getDisplayString("veltabex_No_Results");
            emptyText.setText(drawable);

        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the refresh and dialog teardown are posted. The merge into items runs on whichever
     * thread VeltabexApi uses for the callback.
     */
    VeltabexApi.ItemsCallback loadCallback = new VeltabexApi.ItemsCallback() {

        @Override
        public void onError(Throwable t, int timeEscapse) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // On failure, whatever is already in items is redrawn, or the empty view
                    // appears if there is nothing.
                    mPTRGridView.onRefreshComplete();
                    updateList();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
        }

        @Override
        public void onSuccess(List<VeltabexBaseItem> body) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPTRGridView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
            // With offset 0, a null or empty body leaves items unchanged. Otherwise the body is
            // appended to a non-empty list or adopted as the list: 2 existing entries plus a body
            // of 3 gives 5.
            if (offset == 0 && body == null || body.size() <= 0) {
            } else {
                if (items != null && items.size() > 0) {
                    items.addAll(body);
                } else {
                    items = body;
                }
            }

            // Runs even when nothing was added, so an empty first load ends with the no-results
            // view.
            updateList();
        }
    };
}
