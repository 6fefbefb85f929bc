/*
 * Shows the user's favorite albums. VeltabexApi.loadUserPage gives a first list, and
 * VeltabexApi.loadPage then reports a fresh list through itemsCallback; both replace items and
 * call refreshList. On one worker thread, refreshList applies the shared genre selection, the
 * chosen sort order and the search keyword, then posts the result to the adapter through
 * UpdateAlbumListTask on the handler. Reruns come from onResume, sort changes, each search edit
 * and observed messages. onCreateView must run initView before bindSlots, because bindSlots uses
 * the views and adapter that initView creates.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.favorites;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;
import app.veltabex.VeltabexApi;
import app.veltabex.adapter.AlbumAdapter;
import res.ColorIds;
import res.LayoutIds;
import res.ViewIds;
import app.util.DrawableTextUtils;

import com.zentalia.utils.UiUtils;
import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.veltabex.FragVeltabexSortBase;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexSortPopupWindow;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.search.SearchAlbumsItem;
import com.galsaza.model.veltabex.utils.VeltabexSourceUtil;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ui.ViewUtils;
import core.AppContext;

public class FragFavoriteAlbums extends FragVeltabexSortBase
{

    /**
     * Output of applyGenreFilter: either a new list, or the same instance as items when no genre
     * list exists.
     */
    private List<VeltabexBaseItem> filteredItems = new ArrayList<>();
private Resources resources;
    /**
     * Bound to the looper of the thread that constructs the fragment; every view change in this
     * class is posted through it.
     */
    private Handler handler = new Handler();
    /**
     * Created on first use, so refresh tasks run one at a time in the order they were queued;
     * onDestroy shuts it down and clears it.
     */
    private ExecutorService executor;

    private RelativeLayout headerLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;

    private EditText searchEdit = null;
    private ImageView clearButton = null;
    private ImageView filterButton = null;
    private ImageView background =null;

    /**
     * Set on each edit in the search field and read by the worker; null before the first edit,
     * which the code treats as empty.
     */
    private String keyword;

    /**
     * Complete favorites list from the server; it is reassigned, never changed in place.
     */
    private List<VeltabexBaseItem> items = new ArrayList<>();





    // Keeps only the albums whose genre path contains a checked genre.
    private void applyGenreFilter() {
        // A local reference, so a reassignment of this.items during the loop does not change the
        // list being scanned.
        List<VeltabexBaseItem> items = this.items;
        // Returns with filteredItems emptied, so refreshList goes on with an empty list.
        if(items == null || items.size() <=0) {
            setEmptyVisible(true);
            filteredItems = new ArrayList<>();
            return;
        }

        if(filteredItems == null) filteredItems = new ArrayList<>();

        // Genre selection is a static list on FragVeltabexFavorites, shared with that screen.
        List<VeltabexBaseItem> tagList = FragVeltabexFavorites.genreList;
        if(tagList == null || tagList.size() <=0) {
            // Without a genre list every entry passes, including ones that are not
            // SearchAlbumsItem.
            filteredItems = items;
            return;
        }

        List<VeltabexBaseItem> _filteredItems = new ArrayList<>();

        int count = items.size();
        // Labelled so that an album is added once, at its first matching genre, even if several of
        // its genres are checked.
        itemLoop:
        for(int i=0;i<count;i++) {
            VeltabexBaseItem item = items.get(i);

            // Once a genre list exists, entries of other types are dropped, and if no genre is
            // checked, no album passes.
            if(item instanceof SearchAlbumsItem) {
                SearchAlbumsItem albumsItem = (SearchAlbumsItem) item;

                if(albumsItem.genre_path == null || albumsItem.genre_path.size() ==0 ){
                    continue;
                }

                for(int j=0;j<albumsItem.genre_path.size();j++) {
                    int albumGenreID = albumsItem.genre_path.get(j);


                    int size2 = tagList.size();
                    for (int k2 = 0; k2 < size2; k2++) {
                        VeltabexBaseItem tagItem = tagList.get(k2);
                        if (tagItem instanceof GenresItem) {
                            GenresItem genresItem  = (GenresItem) tagItem;

                            // Genre ids are strings, parsed on each comparison. Example:
                            // genre_path [12, 40] with checked id "40" matches at j=1, so the
                            // album is added.
                            if(genresItem.bChecked && albumGenreID == Integer.parseInt(genresItem.id)) {
                                _filteredItems.add(item);
                                continue itemLoop;
                            }
                        }
                    }
                }
            }
        }

        filteredItems = _filteredItems;
    }



    // Filters, sorts and searches the albums off the main thread, then posts the result to the adapter.
    private void refreshList() {
        if(executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.execute(() -> {
            applyGenreFilter();

            // A copy, so sorting never reorders filteredItems or, when the two are the same list,
            // items.
            List<VeltabexBaseItem> items = new ArrayList<>();

            if(filteredItems!=null&&!filteredItems.isEmpty()){
                items.addAll(filteredItems);
            }

            items.sort(new Comparator<VeltabexBaseItem>() {
                @Override
                public int compare(VeltabexBaseItem o1, VeltabexBaseItem o2) {
                    // Order is read on every comparison: 2 sorts by favorite time, 3 by title, 4
                    // by artist name.
                    int order = VeltabexSourceUtil.getOrder("veltabex_favorite_albums_order");

                    if(2 == order) {
                        long leftTime = o1 instanceof SearchAlbumsItem ? ((SearchAlbumsItem) o1).getFavoriteAt() : 0;
                        long rightTime = o2 instanceof SearchAlbumsItem ? ((SearchAlbumsItem) o2).getFavoriteAt() : 0;
                        // Arguments are swapped for newest first. Example: favoriteAt 300 against
                        // 100 gives Long.compare(100, 300) = -1, so the 300 album comes first.
                        return Long.compare(rightTime, leftTime);
                    } else {
                        String left = "";
                        if(o1 instanceof SearchAlbumsItem) {
                            if(3 == order){
                                left = ((SearchAlbumsItem) o1).title;
                            }else if(4 == order){
                                left = ((SearchAlbumsItem) o1).artist_name;
                            }
                        }

                        String right = "";
                        if(o2 instanceof SearchAlbumsItem) {
                            if(3 == order){
                                right = ((SearchAlbumsItem) o2).title;
                            }else if(4 == order){
                                right = ((SearchAlbumsItem) o2).artist_name;
                            }
                        }
                        // An empty name sorts after any non-empty one, and two empty names count
                        // as equal. This is also the result for any order other than 2, 3 or 4.
                        // List.sort is stable, so equal entries keep their server order.
                        if(TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
                            return Boolean.compare(TextUtils.isEmpty(left), TextUtils.isEmpty(right));
                        }

                        // String.compareTo is case-sensitive and compares UTF-16 code units, so
                        // "Zed" sorts before "abba".
                        return left.compareTo(right);
                    }
                }
            });

            // Keyword match is a case-insensitive substring test on the title, then the artist
            // name. Example: "beat" matches the title "The Beatles". With a keyword set, entries
            // that are not SearchAlbumsItem are dropped.
            List<VeltabexBaseItem> items1 = new ArrayList<>();
            if (TextUtils.isEmpty(keyword)) {
                items1.addAll(items);
            } else {
                for (VeltabexBaseItem item : items) {
                    if (item instanceof SearchAlbumsItem) {
                        if (!TextUtils.isEmpty(item.title) && item.title.toUpperCase(Locale.ROOT).contains(keyword.toUpperCase(Locale.ROOT))) {
                            items1.add(item);
                            continue;
                        } else if (!TextUtils.isEmpty(((SearchAlbumsItem) item).artist_name) && ((SearchAlbumsItem) item).artist_name.toUpperCase(Locale.ROOT).contains(keyword.toUpperCase(Locale.ROOT))) {
                            items1.add(item);
                            continue;
                        }
                    }
                }
            }

            if (handler == null) return;

            // Adapter changes happen on the handler's thread, not on the worker.
            handler.post(new UpdateAlbumListTask(this, items1));
        });
    }

    private void loadFromServer() {
        // Hides the empty view before a load starts.
        setEmptyVisible(false);

        // Returns a list directly on the calling thread, capped at 500 entries.
        List<VeltabexBaseItem> result = VeltabexApi.loadUserPage("albums", 500);

        if (result != null && !result.isEmpty()) {
            // A new list replaces items, so a list the worker may be reading is never changed in place.
            if (items != null && items.size() > 0) {
                items = new ArrayList<>(result);
            } else {
                items = result;
            }
            refreshList();
        } else {
            // With no first result, a loading dialog stays up until itemsCallback hides it.
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        }

        // Always asks for a fresh page; itemsCallback replaces items and refreshes again.
        VeltabexApi.loadPage("albums", 500, itemsCallback);
    }

    /**
     * Posted through the handler so that both the worker, via applyGenreFilter, and the main
     * thread can call it.
     */
    final void setEmptyVisible(boolean visible) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    emptyLayout.setVisibility(View.VISIBLE);

                    String empty = DrawableTextUtils.getDisplayString("veltabex_No_albums_added_to_favorites");
                    emptyText.setText(empty);

                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void bindSlots() {
        // Only ends the refresh animation; initView disables pull mode.
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mPTRListView.onRefreshComplete();
            }
        });
        albumAdapter.setOnItemClickListener(new AlbumAdapter.AlbumClickListener() {
            @Override
            public void onAlbumClick(int position) {
                UiUtils.hideKeyboard(getActivity());
                List<VeltabexBaseItem> list = albumAdapter.getItems();
                // Guards against a position past the end of the adapter's current list.
                if(list!=null&&list.size()>position) {
                    // Casts on the assumption that the adapter holds only SearchAlbumsItem
                    // entries.
                    SearchAlbumsItem currentItem = (SearchAlbumsItem) list.get(position);
                    VeltabexNewReleasesItem baseItem = currentItem.coverReleaseItem(currentItem);
                    baseItem.itemType = 2;


                    FragVeltabexDetail detail = new FragVeltabexDetail();
                    detail.setCurrentItem(baseItem);

                    FragmentNavigator.replaceFragment(FragFavoriteAlbums.this, detail, true);

                }


            }
        });

        filterButton.setOnClickListener(v -> {
            // The popup gets the same preference key that the comparator in refreshList reads.
            VeltabexSortPopupWindow.show(this, "veltabex_favorite_albums_order");
        });

        clearButton.setOnClickListener(v -> {
            // Setting the text fires afterTextChanged, which hides this button and refreshes with
            // an empty keyword.
            searchEdit.setText("");
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action only closes the keyboard, because filtering already runs on
                // every edit.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UiUtils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();

                if(TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // Every keystroke queues a full filter, sort and search pass on the worker.
                refreshList();
            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.styleView(cview, false);

        int tintColor = AppContext.context.getColor(ColorIds.iconTint);
        // The background drawable is tinted with the icon tint colour, and left unset if the
        // drawable is not found.
        Drawable drawable = DrawableTextUtils.getTintedDrawable("sourcemanage_qobue_018", tintColor);
        if (drawable != null) {
            background.setBackground(drawable);
        }
    }

    @Override
    public void initView() {
        background = cview.findViewById(ViewIds.backgroundImage);
        headerLayout = (RelativeLayout) cview.findViewById(ViewIds.headerLayout);

        emptyLayout = (RelativeLayout) cview.findViewById(ViewIds.emptyLayout);
        emptyText = (TextView) cview.findViewById(ViewIds.emptyText);

        mPTRListView = (PTRListView) cview.findViewById(ViewIds.albumList);
        // Pull-to-refresh is turned off, and the list fills only from loads.
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.context.getColor(ColorIds.loadingText)));

        ListView actualListView = mPTRListView.getRefreshableView();
        actualListView.setScrollingCacheEnabled(false);

        searchEdit = (EditText) cview.findViewById(ViewIds.searchEdit);
        searchEdit.setHint("Filter my albums");
        clearButton = (ImageView) cview.findViewById(ViewIds.searchClear);
        filterButton = (ImageView) cview.findViewById(ViewIds.sortButton);

        setEmptyVisible(false);
        initPageView(cview);

        // The adapter exists only after this line, so bindSlots must run later.
        albumAdapter = new AlbumAdapter(getActivity(),this);
        mPTRListView.setAdapter(albumAdapter);
    }

    /**
     * Package-private so that UpdateAlbumListTask can reach it.
     */
    AlbumAdapter albumAdapter = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        resources = ZentaliaApplication.instance.getResources();
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so this value replaces whatever the base class sets.
        bNPTRListViewRefresh = false;

    }

    @Override

    public View onCreateView(LayoutInflater _superInf, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is kept on the fragment, so inflating and wiring run once per instance and
        // listeners are not added twice when the view is requested again.
        if (cview == null) {
            cview = _superInf.inflate(LayoutIds.fragFavoriteAlbums, null);
            initView();
            bindSlots();
            initUtils();

        }
        return cview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With items already loaded, a resume only reapplies filter, sort and keyword, with no new
        // load.
        if(items !=null && items.size()>0){
            refreshList();
        }else{
            loadFromServer();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued work finish, and clearing the field makes a later refreshList
        // create a new executor.
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public void onSortChanged() {
        refreshList();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if(data instanceof MessageItem) {
            MessageItem item = (MessageItem) data;
            // Deleting an album reloads the whole list, while a genre filter change only refilters
            // the loaded items.
            if (item.getType() == MessageType.Type_Delete_Albums) {
                loadFromServer();
            } else if (item.getType() == MessageType.Type_Favorites_Filter_Genres) {

                refreshList();
            }
        }
    }

    private int pageIndex = 0;

    VeltabexApi.ItemsCallback itemsCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onError(Throwable e, int pageIndex) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(FragFavoriteAlbums.this.getActivity(), false,null);
                    mPTRListView.onRefreshComplete();
                }
            });

            refreshList();
        }


        @Override
        public void onSuccess(List<VeltabexBaseItem> items) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(FragFavoriteAlbums.this.getActivity(), false,null);
                    mPTRListView.onRefreshComplete();
                }
            });

            // A null result keeps the previous items, but an empty one replaces them, which then
            // shows the empty view.
            if (items != null) {
                if (FragFavoriteAlbums.this.items != null && FragFavoriteAlbums.this.items.size() > 0) {
                    FragFavoriteAlbums.this.items = new ArrayList<>(items);
                } else {
                    FragFavoriteAlbums.this.items = items;
                }
            }

            refreshList();
        }
    };
}
