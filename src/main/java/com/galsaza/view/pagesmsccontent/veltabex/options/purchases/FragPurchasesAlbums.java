/*
 * Loads the user's purchased albums through VeltabexApi.searchPurchases, narrows them by the
 * checked genres, and shows them in a pull-to-refresh list with an empty-state panel. Results go
 * from dataCallback into purchasedItems; refreshList then runs filterByGenres into filteredItems
 * and posts the adapter update through handler. onResume calls the API only when nothing has been
 * loaded yet and otherwise just filters again, and a genre-filter message delivered to update also
 * filters again. Tapping a row turns the album into a release item with coverReleaseItem and opens
 * FragVeltabexDetail in place of this fragment.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.purchases;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;
import app.veltabex.VeltabexApi;
import app.veltabex.adapter.VeltabexPurchasesAlbumAdapter;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesAlbumItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;
import com.galsaza.view.pagesmsccontent.veltabex.options.favorites.FragVeltabexFavorites;

import core.AppContext;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Lists purchased albums, filtered by the genres in FragVeltabexFavorites.genreList. Pulling from the
 * end of the list reloads them.
 */
public class FragPurchasesAlbums extends FragVeltabexBase
{
    private ImageView iconView;
    private RelativeLayout contentLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;
    /**
     * Holds the albums from the last successful load; the callback swaps in the returned list
     * object rather than copying it.
     */
    private List<VeltabexBaseItem> purchasedItems = new ArrayList<>();
    /**
     * Click positions index into this list, which is also the list handed to the adapter.
     */
    private List<VeltabexBaseItem> filteredItems = new ArrayList<>();
    private Resources resources = null;
    private VeltabexPurchasesAlbumAdapter adapter = null;
    private VeltabexPurchasesItem purchasesItem = null;
    /**
     * Created with no Looper argument, so posted work runs on the thread that constructed the
     * fragment, where the views may be touched.
     */
    private Handler handler = new Handler();

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        // Only a MessageItem of type Type_Purchases_Filter_Genres filters the list again; any
        // other data is handled only by the superclass.
        if(data instanceof MessageItem) {
            MessageItem msgItem = (MessageItem) data;
            if(msgItem.getType() == MessageType.Type_Purchases_Filter_Genres) {
                refreshList();
            }
        }
    }

    // Keeps the albums whose genre path contains a checked genre; no genres means no filter
    private void filterByGenres() {
        // With nothing loaded, the empty view is shown and filteredItems is emptied.
        if(purchasedItems == null || purchasedItems.size() <= 0) {
            setEmptyVisible(true);
            filteredItems = new ArrayList<>();
            return;
        }

        if (filteredItems == null) {
            filteredItems = new ArrayList<>();
        }
        List<VeltabexBaseItem> genreList = FragVeltabexFavorites.genreList;
        // With no genres the filtered list becomes the very same object as purchasedItems, not a
        // copy.
        if(genreList == null || genreList.size() <= 0) {
            filteredItems = purchasedItems;
            return;
        }else {
            List<VeltabexBaseItem> items = new ArrayList<>();
            // The label lets a match jump to the next album, so an album is added once even if
            // several of its genres are checked: with genre_path [5, 12] and checked ids "12" and
            // "5", genre 5 matches first and the album is added a single time.
            albums:
            for (int i = 0, size = purchasedItems.size(); i < size; i++) {
                VeltabexBaseItem item = purchasedItems.get(i);
                if(item instanceof VeltabexPurchasesAlbumItem) {
                    VeltabexPurchasesAlbumItem album = (VeltabexPurchasesAlbumItem) item;
                    // While a genre list exists, albums with no genre path and items that are not
                    // albums are left out; if no genre is checked at all, the result is empty.
                    if(album.genre_path == null || album.genre_path.size() == 0) {
                        continue;
                    }
                    for(int index = 0; index < album.genre_path.size(); ++index) {
                        int genreId = album.genre_path.get(index);
                        for(int t = 0, s = genreList.size(); t < s; ++t) {
                            VeltabexBaseItem genre = genreList.get(t);
                            if(genre instanceof GenresItem) {
                                GenresItem mGenre = (GenresItem) genre;
                                // The id string is parsed on every comparison, so a non-numeric
                                // genre id throws NumberFormatException.
                                if(mGenre.bChecked && genreId == Integer.parseInt(mGenre.id)) {
                                    items.add(item);
                                    continue albums;
                                }
                            }
                        }
                    }
                }
            }
            this.filteredItems = items;
        }
    }

    private void refreshList() {
        // Calls made before initView has created the adapter are dropped; filtering runs on the
        // calling thread, and only the view changes are posted.
        if(handler == null || adapter == null) {
            return;
        }
        filterByGenres();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The empty panel follows the filtered result, so it also appears when every
                // loaded album is filtered out.
                if(filteredItems != null && filteredItems.size() != 0) {
                    setEmptyVisible(false);
                } else {
                    setEmptyVisible(true);
                }
                adapter.setItems(filteredItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the first returned item is read, and it is cast to VeltabexPurchasesItem. A null or empty
     * result, or a null album list, keeps the previously loaded albums.
     */
    VeltabexApi.ItemsCallback dataCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onSuccess(List<VeltabexBaseItem> items) {
            // The dialog and the refresh indicator are closed through the handler, while
            // refreshList runs directly on whatever thread delivers the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                    mPTRListView.onRefreshComplete();
                }
            });
            if(items != null && items.size() > 0) {
                purchasesItem = (VeltabexPurchasesItem)(items.get(0));
                if(purchasedItems == null) {
                    purchasedItems = new ArrayList<>();
                }
                if(purchasesItem.mPurchasesAlbumList != null) {
                    purchasedItems = purchasesItem.mPurchasesAlbumList;
                }
            }
            refreshList();

        }

        @Override
        public void onError(Throwable e, int retryIn) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                    mPTRListView.onRefreshComplete();
                }
            });
            // On failure the albums already loaded are filtered and shown again, so an error keeps
            // the earlier list on screen.
            refreshList();
        }

    };

    private void loadPurchases() {

        // The empty panel is hidden during the request; both callback paths close the loading
        // dialog this shows.
        setEmptyVisible(false);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        VeltabexApi.searchPurchases(dataCallback);

    }

    private void setEmptyVisible(boolean b) {
        if(b) {
            emptyLayout.setVisibility(View.VISIBLE);
            // The same no-albums message is shown whether nothing was loaded or the genre filter
            // removed everything.
            String str = DrawableTextUtils.getDisplayString("veltabex_No_available_albums_in_your_purchases");
            emptyText.setText(str);
        }else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindSlots() {
        // Because the mode is PULL_FROM_END, pulling past the bottom of the list reloads all
        // purchases from the API.
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadPurchases();
            }
        });
        adapter.setOnItemClickListener(new VeltabexPurchasesAlbumAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(int position) {

                VeltabexBaseItem item = filteredItems.get(position);
                FragVeltabexDetail detailFragment = new FragVeltabexDetail();
                VeltabexPurchasesAlbumItem albumItem = null;

                if(item instanceof VeltabexPurchasesAlbumItem) {
                    albumItem = (VeltabexPurchasesAlbumItem) filteredItems.get(position);
                }

                // If the row is not an album, the detail fragment is still opened but without a
                // current item.
                if(albumItem != null) {
                    VeltabexNewReleasesItem releasesItem = albumItem.coverReleaseItem(albumItem);
                    releasesItem.itemType = 2;
                    detailFragment.setCurrentItem(releasesItem);
                }

                // This fragment itself is replaced by the detail view, and the last argument true
                // is passed.
                FragmentNavigator.replaceFragment(FragPurchasesAlbums.this, detailFragment, true);
            }
        });

    }

    @Override
    public void initUtils() {
        super.initUtils();

        ViewUtils.applyViewTheme(cview,true);
        // The empty-state icon is tinted with the hint color; if the lookup returns null, the icon
        // keeps its layout background.
        Drawable iconDraw = DrawableTextUtils.getTintedDrawable("sourcemanage_qobue_018", AppContext.AppContextHolder.getColor(StringIds.hintTextColor));
        if(iconDraw!=null){
            iconView.setBackground(iconDraw);
        }

        if (emptyText != null)
            emptyText.setTextColor(AppContext.AppContextHolder.getColor(StringIds.hintTextColor));
    }

    @Override
    public void initView() {

        resources = ZentaliaApplication.instance.getResources();
        iconView = (ImageView) cview.findViewById(ResourceIds.emptyIcon);
        contentLayout = (RelativeLayout) cview.findViewById(ResourceIds.contentLayout);
        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ResourceIds.emptyText);

        mPTRListView = ((PTRListView) this.cview.findViewById(ResourceIds.refreshListView));
        this.mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        this.mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.AppContextHolder.getColor(StringIds.hintTextColor)));
        this.mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);

        this.initPageView(this.cview);
        // The adapter is created here because bindSlots, which runs next, registers the row click
        // listener on it.
        this.adapter = new VeltabexPurchasesAlbumAdapter(getActivity(), this);
        this.mPTRListView.setAdapter(this.adapter);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bNPTRListViewRefresh = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.cview == null)
        {
            this.cview = inflater.inflate(ResourceIdsMain.fragPurchasesAlbums, null);
            initView();
            bindSlots();
            initUtils();
        }
        return this.cview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back with albums already loaded only applies the current genre filter again; only
        // an empty list triggers a new request.
        if(purchasedItems != null && purchasedItems.size() > 0) {
            refreshList();
        } else {
            loadPurchases();
        }
    }
}
