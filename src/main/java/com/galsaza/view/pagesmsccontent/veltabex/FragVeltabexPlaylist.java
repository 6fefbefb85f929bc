/*
 * Lists VeltabexPlaylistItem entries in a pull-to-refresh grid, paged through
 * VeltabexApi.searchPlaylists, and opens FragVeltabexDetail with the tapped playlist. resetList
 * followed by loadItems restarts at offset 0 on each onResume and on a genre-filter message. A
 * pull-up at the end sets offset to the number of cells held and fetches the next page. In
 * loadItems each response passes through handler and a loadGeneration check before the callback
 * field merges it into items and rebinds the adapter. The grid's mode and loading colour are set
 * in initView and again in onResume.
 */
package com.galsaza.view.pagesmsccontent.veltabex;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.veltabex.VeltabexApi;
import app.veltabex.adapter.PlaylistAdapter2;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import ui.ViewUtils;
import core.AppContext;

import com.pulltorefresh.library.view.PTRGridView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class FragVeltabexPlaylist extends FragVeltabexBase {
    private Resources resources;
    /**
     * Bound to the Looper of the thread that creates the fragment. Responses are posted through it
     * before they change items or the views.
     */
    private Handler handler = new Handler();
    private RelativeLayout loadingLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;
    /**
     * Null before the first page and after resetList. It then refers to the first delivered page,
     * which appendNewItems grows on later pulls.
     */
    private List<VeltabexBaseItem> items = null;
    private PlaylistAdapter2 adapter = null;
    /**
     * 0 after a reset. A pull-up sets it to items.size(), so 50 held playlists make the next
     * request start at 50. A nonzero value tells callback that the page is a later one.
     */
    private int offset = 0;
    /**
     * Incremented on every resetList. A response whose recorded value differs from the current one
     * is discarded.
     */
    private int loadGeneration = 0;

    // Appends the items of the next page whose id is not listed yet.
    private void appendNewItems(List<VeltabexBaseItem> newitems) {
        // Playlists that pass are collected and appended together at the end, so the id check
        // covers only entries held before this page. For example, held X, Y and page Y, Z append
        // Z. Repeats within one page are not compared with each other, and entries that are not
        // VeltabexPlaylistItem are skipped. Needs a non-null items.
        List<VeltabexBaseItem> moreItems = new ArrayList<VeltabexBaseItem>();
        int nSize = newitems.size();
        for (int i = 0; i < nSize; i++) {
            VeltabexBaseItem item = newitems.get(i);
            if (item instanceof VeltabexPlaylistItem) {
                boolean bEqual = false;
                VeltabexPlaylistItem newReleasesItem = (VeltabexPlaylistItem) item;
                int nCount = items.size();
                for (int j = 0; j < nCount; j++) {
                    VeltabexBaseItem item2 = items.get(j);
                    if (item2 instanceof VeltabexPlaylistItem) {
                        VeltabexPlaylistItem tempav = (VeltabexPlaylistItem) item2;
                        // equals is called on the held entry's id, so that id must be non-null.
                        // The first match ends the scan.
                        if (tempav.id.equals(newReleasesItem.id)) {
                            bEqual = true;
                            break;
                        }
                    }
                }

                if (bEqual == false) {
                    moreItems.add(newReleasesItem);
                }
            }
        }

        items.addAll(moreItems);
    }

    /**
     * Only loadItems calls this, after posting to handler and checking the generation. onError
     * works inside that post; onSuccess posts once more and repeats the check.
     */
    VeltabexApi.ItemsCallback callback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable tr, int httpStatusCode) {
            // Held playlists are kept and rebound on failure. If none are held, the grid and empty
            // view keep the state loadItems gave them.
            if (items != null && items.size() != 0) {
                setEmptyVisible(false);
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            // The pull animation and loading dialog end in both cases.
            mPTRGridView.onRefreshComplete();
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
        }

        @Override
        public void onSuccess(final List<VeltabexBaseItem> items) {
            // Hidden before any check, so a dropped page still removes the dialog.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (handler == null || adapter == null) {
                return;
            }
            // The generation read here is compared again when the post runs, so a resetList in
            // between drops the page.
            final int requestGeneration = loadGeneration;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (requestGeneration != loadGeneration) {
                        return;
                    }
                    mPTRGridView.onRefreshComplete();
                    // The field is reached through the qualified name because the parameter has
                    // the same name. A non-empty page, or any page after the first, is applied. An
                    // empty first page shows the empty message and gives the adapter an empty list.
                    if ((items != null && items.size() != 0) || offset != 0) {
                        setEmptyVisible(false);
                        if (FragVeltabexPlaylist.this.items != null && FragVeltabexPlaylist.this.items.size() > 0) {
                            appendNewItems(items);
                        } else {
                            FragVeltabexPlaylist.this.items = items;
                        }
                    } else {
                        // For an empty or null first page, the no-results message shows and the
                        // field gets a fresh empty list, so a later pull-up asks for offset 0
                        // again.
                        setEmptyVisible(true);
                        FragVeltabexPlaylist.this.items = new ArrayList<VeltabexBaseItem>();
                    }
                    // onItemClick reads items by grid position, which relies on the adapter
                    // receiving this same list.
                    adapter.setItems(FragVeltabexPlaylist.this.items);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Empties and drops the rows, resets offset and bumps the generation so that earlier requests
     * are ignored. Clearing also empties the list for any other reference to it.
     */
    private void resetList() {
        if (items != null) {
            items.clear();
            items = null;
        }
        offset = 0;
        loadGeneration++;
    }

    private void loadItems() {
        // The empty view stays hidden and the loading dialog stays up until a current response
        // reaches callback.
        setEmptyVisible(false);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        final int requestGeneration = loadGeneration;
        // Passes offset and then 50. Each outcome is posted to handler and forwarded only while
        // loadGeneration equals its value at send time.
        VeltabexApi.searchPlaylists(offset, 50, new VeltabexApi.ItemsCallback() {
            @Override
            public void onError(final Throwable tr, final int httpStatusCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestGeneration == loadGeneration) {
                            callback.onError(tr, httpStatusCode);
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

    /**
     * true shows the empty layout with the no-results text; false removes it with GONE.
     */
    private void setEmptyVisible(boolean bVisible) {
        if (bVisible) {
            emptyLayout.setVisibility(View.VISIBLE);
            String strInfo = DrawableTextUtils.getDisplayString("veltabex_No_Results");
            emptyText.setText(strInfo);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up once per fragment instance and returned as it is
        // afterwards. initView has to run before bindSlots, which needs mPTRGridView.
        if (null == cview) {
            cview = inflater.inflate(ResourceIdsMain.fragVeltabexPlaylist, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindSlots() {
        // The base class binds its own listeners first, and then the grid listeners below are set.
        super.bindSlots();

        // Only the pull-up method loads data; the grid is in PULL_FROM_END mode from initView and
        // onResume.
        mPTRGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // offset moves past the held playlists. With no list it keeps its value, which is
                // 0 after a reset.
                if (items != null) {
                    offset = items.size();
                }
                loadItems();
            }

            // Nothing happens on a pull-down.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });

        mPTRGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the cell is a VeltabexPlaylistItem, and it is handed to
                // FragVeltabexDetail unchanged.
                VeltabexPlaylistItem item = (VeltabexPlaylistItem) items.get(position);
                FragVeltabexDetail fragDetail = new FragVeltabexDetail();
                fragDetail.setCurrentItem(item);
                FragmentNavigator.replaceFragment(FragVeltabexPlaylist.this, fragDetail, true);
            }
        });

    }

    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.initViewStyle(cview, false);
    }

    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();
        loadingLayout = (RelativeLayout) cview.findViewById(ResourceIds.loadingLayout);
        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);
        mPTRGridView = (PTRGridView) cview.findViewById(ResourceIds.gridView);

        // Limits refreshing to pulls at the end of the grid. onResume applies this again along
        // with the loading colour.
        mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.AppContextHolder.getColor(StringIds.loadingTextColor)));
        // Turns off the scrolling cache of the inner GridView that the pull-to-refresh wrapper
        // holds.
        mPTRGridView.getRefreshableView().setScrollingCacheEnabled(false);

        setEmptyVisible(false);

        initPageView(cview);

        // Built after the grid is found, so callback ignores pages only until the first
        // onCreateView.
        adapter = new PlaylistAdapter2(getActivity(), this);
        mPTRGridView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the grid's scrolling flag and reapplies the mode and loading colour
        // before reloading.
        mPTRGridView.setJustScrolling(false);
        mPTRGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRGridView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.AppContextHolder.getColor(StringIds.loadingTextColor)));
		// Any held playlists are dropped and loading restarts at offset 0 on every resume.
		resetList();
		loadItems();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if (data instanceof MessageItem) {
            MessageItem item = (MessageItem) data;
            // A genre filter message restarts paging the same way onResume does.
            if (item.getType() == MessageType.Type_MainPage_Filter_Genres) {
                resetList();
                loadItems();
            }
        }
    }
}
