/*
 * Shows playlist search results for one keyword as a list that grows each time the user pulls up
 * from its bottom edge. The layout is inflated once in onCreateView, then wired by initView
 * followed by bindSlots. The first load begins 100 ms after the entry animation ends. loadItems
 * calls VeltabexApi.searchPlaylists, and dataCallback appends each batch to the shared items list
 * on the handler's thread before giving that list to the adapter. Tapping a row converts the
 * playlist into a VeltabexPlaylistItem and opens the detail page.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.search;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.AppContext;
import app.veltabex.VeltabexApi;
import app.veltabex.adapter.PlaylistSearchAdapter;
import res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexPlaylistItem;
import com.galsaza.model.veltabex.search.SearchPlaylistsData;
import com.galsaza.model.veltabex.search.SearchPlaylistsItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;

public class FragSeeAllPlaylists extends FragVeltabexBase {
    /**
     * Made with the fragment, so it posts to the looper of the thread that constructed it; both
     * callback paths post their view updates here.
     */
    private Handler handler = new Handler();
    private TextView titleText = null;
    private Button backButton = null;
    private Button rightButton = null;
    private RelativeLayout contentLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;
    /**
     * Playlists gathered across all requests. It is null until a response carries a result and is
     * never cleared here, so every pull appends to it. The adapter and the click listener index
     * the same list.
     */
    private List<VeltabexBaseItem> items = null;
    private PlaylistSearchAdapter adapter = null;
    private Resources resources;
    /**
     * Second argument of each search. It starts at 0 and is set from items.size() before each
     * pull; with 60 playlists shown, the next request passes 60.
     */
    private int loadedCount = 0;
    /**
     * Must be set through setKeyword before onCreateView, because initView shows it as the title;
     * loadItems reads it again for each request.
     */
    private String keyword = "";

    /**
     * 初始化View
     */
    public void initView(){
        resources = ZentaliaApplication.instance.getResources();

        contentLayout = (RelativeLayout) cview.findViewById(ResourceIds.contentLayout);
        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);
        titleText = (TextView) cview.findViewById(ResourceIds.titleText);
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        rightButton = (Button) cview.findViewById(ResourceIds.rightButton);

        mPTRListView = (PTRListView) cview.findViewById(ResourceIds.refreshList);
        // Only a pull from the bottom edge fires a refresh, and that refresh is how more playlists
        // are loaded.
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.resources.getColor(ColorIds.loadingTextColor)));
        mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);

        initPageView(cview);

        // A null keyword shows as an empty title, and overlong text is ellipsized at its end.
        titleText.setText(keyword == null ? "" : keyword);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        // Invisible but still taking its space in the title bar.
        rightButton.setVisibility(View.INVISIBLE);
        rightButton.setBackgroundResource(DrawableIds.rightButtonBackground);

        // The empty message is hidden until a callback finds no items.
        setEmptyVisible(false);

        // Must exist before bindSlots, which attaches the row click listener to it.
        adapter = new PlaylistSearchAdapter(getActivity(), this);
        mPTRListView.setAdapter(adapter);
    }

    /**
     * 设置空数据页面是否显示
     */
    private void setEmptyVisible(boolean show){
        if(show){
            emptyLayout.setVisibility(View.VISIBLE);
            // The text is looked up by key each time the empty view is shown.
            String no_results = DrawableTextUtils.getDisplayString("veltabex_No_Results");
            emptyText.setText(no_results);
        }else{

            // GONE, so the hidden message uses no layout space.
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFragAnimationEnd() {
        // The initial request is sent only from here, 100 ms after the animation; later requests
        // come from pulls.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadItems();
            }
        }, 100);

    }

    /**
     * 加载数据
     */
    private void loadItems(){
        // The loading dialog appears before the request, and both callback paths hide it.
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true,  DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        // Searches playlists for keyword from loadedCount on, with 500 as the third argument;
        // dataCallback receives the outcome.
        VeltabexApi.searchPlaylists(keyword, loadedCount, 500, dataCallback);
    }

    /**
     * One callback instance handles every request from this fragment. Neither path clears items,
     * so earlier playlists stay after a failed pull.
     */
    VeltabexApi.ItemsCallback dataCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(final Throwable t, final int respCode) {
            handler.post(new Runnable() {
                public void run() {
                    // On error the list is rebuilt from what is already held: with no items the
                    // empty message shows, otherwise the earlier playlists remain.
                    if (items == null || items.size() == 0) {
                        setEmptyVisible(true);
                    }else{
                        setEmptyVisible(false);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the pull animation so the user can pull again.
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
        }

        @Override
        public void onSuccess(final List<VeltabexBaseItem> results) {
            // Hides the dialog immediately on the calling thread, ahead of the posted update.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
            if (handler == null) {
                return;
            }

            if (adapter == null) {
                return;
            }

            handler.post(new Runnable() {
                public void run() {
                    mPTRListView.onRefreshComplete();
                    if(results != null && results.size() > 0) {
                        // Only the first result is read. It is cast to SearchPlaylistsData, and
                        // its playlist list supplies the new rows; any further results are
                        // ignored.
                        List<SearchPlaylistsItem> subItems = ((SearchPlaylistsData) results.get(0)).mPlaylistsItemsList;
                        // Created on the first response that has a result, even if that result's
                        // playlist list is empty.
                        if (items == null) {
                            items = new ArrayList<VeltabexBaseItem>();
                        }
                        if (subItems != null && subItems.size() > 0) {
                            items.addAll(subItems);
                        }
                    }

                    // Example: if the first response brings an empty playlist list, items has size
                    // 0, so the empty message shows and the adapter is not updated.
                    if (items == null || items.size() == 0) {
                        setEmptyVisible(true);
                        return;
                    }



                    setEmptyVisible(false);
                    // The adapter and the click listener share this list object, so a row's
                    // position is its index in items.
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };


    @Override
    public void bindSlots(){
        // The back button pops this fragment from the navigator's stack.
        backButton.setOnClickListener((v) -> FragmentNavigator.popBackStack(FragSeeAllPlaylists.this));

        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // continue loading after the items already shown
                if(items != null){
                    loadedCount = items.size();
                }
                // Before any response, loadedCount is still 0, so the pull repeats the first
                // request.
                loadItems();
            }
        });

        adapter.setOnItemClickListener(new PlaylistSearchAdapter.PlaylistClickListener(){
            @Override
            public void onPlaylistClick(int position) {
                // The adapter was given this same list, so the position picks the tapped playlist.
                VeltabexBaseItem baseItem = items.get(position);
                // The cast holds because only items from SearchPlaylistsData are ever added.
                SearchPlaylistsItem artistItem = (SearchPlaylistsItem) baseItem;

                // Unlike the album and artist pages, the detail page gets a VeltabexPlaylistItem with
                // no mode flag set.
                VeltabexPlaylistItem preItem = artistItem.covert(artistItem);
                FragVeltabexDetail detail = new FragVeltabexDetail();
                detail.setCurrentItem(preItem);
                // cview is retained, so coming back here neither re-inflates the layout nor
                // rebinds its listeners.
                FragmentNavigator.replaceFragment(FragSeeAllPlaylists.this, detail, true);
            }
        });
    }


    /**
     * Fragment创建视图
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only while cview is null. initView must run before
        // bindSlots, whose listeners depend on the views and adapter it creates.
        if(cview == null){
            cview = inflater.inflate(ResourceIdsMain.fragSeeAllPlaylists, null);
            initView();
            bindSlots();
            initUtils();
        }

        return cview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the inherited bNPTRListViewRefresh flag when the fragment is created, before any
        // view is built.
        bNPTRListViewRefresh = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Set this before the view is built so the title shows the term; each request also searches
     * with it.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
}
