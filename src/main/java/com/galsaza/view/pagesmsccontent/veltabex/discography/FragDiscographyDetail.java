/*
 * Shows an artist's albums in a grid, optionally sorted newest first, and opens album details on
 * tap. The view is built once in onCreateView. Once the entry animation ends, a delayed post
 * either redisplays a preset list or fetches albums for releaseItem's artist_id. loadCallback
 * takes the album list out of the first returned item and merges it into items. refreshItems then
 * copies items on a background executor, sorts the copy when the order setting is 1, and posts the
 * copy to the adapter. onSortChanged reruns refreshItems, so the grid re-sorts without another
 * fetch.
 */
package com.galsaza.view.pagesmsccontent.veltabex.discography;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.DiscographyAdapter;
import core.AppContext;
import app.locale2.ExecutorHolder;
import app.ui.nav.FragmentNavigator;
import app.veltabex.VeltabexApi;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import ui.ViewUtils;
import app.util.DrawableTextUtils;

import com.pulltorefresh.library.view.PTRGridView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.veltabex.FragVeltabexSortBase;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexSortPopupWindow;
import com.galsaza.model.veltabex.artist.ArtistAlbumItem;
import com.galsaza.model.veltabex.artist.ArtistAlbumTracks;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.utils.VeltabexSourceUtil;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Grid of an artist's albums, fetched by artist id. It can be sorted by release date through the
 * "veltabex_discography_order" setting.
 */
public class FragDiscographyDetail extends FragVeltabexSortBase {

    private Resources resources = null;

    /**
     * Bound to the looper of the constructing thread. It carries the UI updates made by the
     * executor and by the API callbacks.
     */
    private Handler handler = new Handler();

    private TextView titleView = null;

    private Button backButton = null;

    private Button actionButton = null;
    /**
     * Opens the sort popup for the same setting key that refreshItems reads.
     */
    private ImageView sortButton = null;

    private RelativeLayout emptyLayout = null;

    private TextView emptyText = null;

    private DiscographyAdapter adapter = null;
    /**
     * Starts as an empty list, so a fetch happens unless setItems supplied entries. The adapter
     * receives sorted copies of this list, never the list itself.
     */
    private List<VeltabexBaseItem> items = new ArrayList<>();
    private VeltabexNewReleasesItem releaseItem = null;

    /**
     * Sent as the start position of each fetch and never changed in this class.
     */
    private int offset = 0;

    public void setItems(List<VeltabexBaseItem> items) {
        this.items = items;
    }

    /**
     * Must be called before loading, because loadAlbums reads releaseItem.artist_id without a null
     * check.
     */
    public void setRelease(VeltabexNewReleasesItem item) {
        releaseItem = item;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is reused, so widgets and listeners are wired once. initView must
        // precede bindSlots, because bindSlots uses sortButton and mPTRGridView.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragDiscographyDetail, null);

            this.initView();
            this.bindSlots();
            this.initUtils();
        }

        return cview;
    }

    @Override
    public void bindSlots() {
        backButton.setOnClickListener(v -> FragmentNavigator.popBackStack(this));

        sortButton.setOnClickListener(v ->
                VeltabexSortPopupWindow.show(this, "veltabex_discography_order"));

        // Pulling up only ends the refresh indicator and requests no further page. Pulling down
        // does nothing, and onResume allows only pulls from the end anyway.
        mPTRGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                mPTRGridView.onRefreshComplete();
            }

        });

        mPTRGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the adapter's copy rather than the field, so the position matches
                        // the sorted order on screen. The size check skips positions that are
                        // stale after a list change.
                        final List<VeltabexBaseItem> items = adapter.getItems();
                        if (items != null && items.size() > position) {
                            // Every entry is assumed to be an ArtistAlbumTracks, and any other
                            // type throws a ClassCastException.
                            final ArtistAlbumTracks item = (ArtistAlbumTracks) items.get(position);
                            VeltabexNewReleasesItem releasesItem = item.coverReleaseItem(item);
                            releasesItem.itemType = 2;
                            FragVeltabexDetail frag = new FragVeltabexDetail();
                            frag.setCurrentItem(releasesItem);
                            FragmentNavigator.replaceFragment(FragDiscographyDetail.this, frag, true);
                        }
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
        sortButton = cview.findViewById(ResourceIds.sortButton);
        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);

        mPTRGridView = (PTRGridView) cview.findViewById(ResourceIds.gridView);

        titleView.setText(DrawableTextUtils.getDisplayString("veltabex_Discography"));

        showEmptyView(false);

        // The empty view is hidden before initPageView runs.
        initPageView(cview);

        actionButton.setVisibility(View.INVISIBLE);
        sortButton.setVisibility(View.VISIBLE);
        // The sort icon is made square, with each side taken from one dimension, and gets its
        // right margin from another.
        int lateral_size = AppContext.resources.getDimensionPixelSize(LayoutIds.sortIconSize);
        RelativeLayout.LayoutParams sortButtonLayoutParams = (RelativeLayout.LayoutParams) sortButton.getLayoutParams();
        sortButtonLayoutParams.rightMargin = AppContext.resources.getDimensionPixelSize(LayoutIds.sortIconMarginRight);
        sortButtonLayoutParams.height = lateral_size;
        sortButtonLayoutParams.width = lateral_size;
        sortButton.setLayoutParams(sortButtonLayoutParams);
        sortButton.setImageResource(DrawableIds.sortIcon);

        adapter = new DiscographyAdapter(getActivity());
        mPTRGridView.setAdapter(adapter);
    }


    @Override
    protected void onFragAnimationEnd() {
        // A preset non-empty list is only re-sorted and shown; otherwise albums are fetched 100 ms
        // after the animation.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (items != null && items.size() > 0) {
                    refreshItems();
                } else {
                    loadAlbums();
                }
            }
        }, 100);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPTRGridView.setJustScrolling(false);
        mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.resources.getColor(StringIds.loadingTextColor)));
    }

    /**
     * Re-sorts the data already held instead of fetching again.
     */
    @Override
    public void onSortChanged() {
        refreshItems();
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

    private void refreshItems() {
        ExecutorHolder.getExecutor().execute(() -> {
            // The copy lets the sort reorder only what the adapter gets, leaving items in fetch
            // order for later merges.
            List<VeltabexBaseItem> newItems = items != null ? new ArrayList<>(items) : new ArrayList<>();
            // Order 1 sorts by getReleasedAt, largest first, and any other value keeps fetch
            // order. Entries that are not ArtistAlbumTracks count as 0, so they sort last. For
            // example, release times 100, 300 and 200 display as 300, 200, 100.
            if (1 == VeltabexSourceUtil.getOrder("veltabex_discography_order")) {
                //sort by desc
                newItems.sort((p1, p2) ->
                        Long.compare(p2 instanceof ArtistAlbumTracks ?
                                        ((ArtistAlbumTracks) p2).getReleasedAt() : 0L,
                                p1 instanceof ArtistAlbumTracks ?
                                        ((ArtistAlbumTracks) p1).getReleasedAt() : 0L));
            }

            // Returns before any UI work if there is no handler to post to.
            if (null == handler) {
                return;
            }
            handler.post(() -> {
                // The empty-view decision uses items, which has the same size as newItems.
                if (items != null && items.size() != 0) {
                    showEmptyView(false);
                } else {
                    showEmptyView(true);
                }
                adapter.setItems(newItems);
                adapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * Hides any previous empty view and shows the loading dialog. It then asks for up to 500
     * "albums" entries for the artist, starting at offset.
     */
    private void loadAlbums() {
        showEmptyView(false);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        VeltabexApi.fetchArtistAlbums(releaseItem.artist_id, "albums", offset, 500, loadCallback);
    }

    protected void showEmptyView(boolean isShow) {
        if (isShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            String drawable = DrawableTextUtils.getDisplayString("veltabex_No_Results");
            emptyText.setText(drawable);

        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    VeltabexApi.ItemsCallback loadCallback = new VeltabexApi.ItemsCallback() {

        @Override
        public void onError(Throwable t, int timeEscapse) {
            // On failure, the existing items are re-sorted and shown, or the empty view appears if
            // there is nothing, and the dialog closes.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPTRGridView.onRefreshComplete();
                    refreshItems();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
        }

        @Override
        public void onSuccess(List<VeltabexBaseItem> ps) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPTRGridView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
            // With offset 0, a null or empty response leaves items unchanged. Otherwise the first
            // element is cast to ArtistAlbumItem, and its mArtistAlbumTrackses list is appended to
            // a non-empty items. An empty items instead becomes that same list object.
            if (offset == 0 && ps == null || ps.size() <= 0) {
            } else {
                if (items != null && items.size() > 0) {
                    items.addAll(((ArtistAlbumItem) ps.get(0)).mArtistAlbumTrackses);
                } else {
                    items = ((ArtistAlbumItem) ps.get(0)).mArtistAlbumTrackses;
                }
            }

            // Runs even when nothing was merged, so an empty first result shows the no-results
            // view.
            refreshItems();
        }
    };
}
