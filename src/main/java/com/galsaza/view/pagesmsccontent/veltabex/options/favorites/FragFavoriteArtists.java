/*
 * Favorite-artists screen that loads the user's artist page, then sorts, filters and shows it.
 * loadArtists fills artists and calls refreshList. refreshList works on a single-thread executor:
 * it copies the list, sorts it by the saved order, filters it by the typed text and posts an
 * ArtistsUpdater to the handler. Filter edits, sort changes, resume and artist-delete messages
 * each lead back to refreshList or loadArtists. initView finds the views and builds the adapter,
 * so it must run before bindSlots, whose listeners use them.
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

import com.zentalia.utils.UiUtils;
import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.SortModel;
import com.galsaza.model.veltabex.FragVeltabexSortBase;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.VeltabexSortPopupWindow;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.search.SearchArtistsItem;
import com.galsaza.model.veltabex.utils.VeltabexSourceUtil;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.veltabex.VeltabexApi;
import app.veltabex.adapter.ArtistAdapter;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import res.ColorIds;
import app.util.DrawableTextUtils;
import ui.ViewUtils;
import core.AppContext;
public class FragFavoriteArtists extends FragVeltabexSortBase {
    /**
     * View changes from the executor task and the load callback are posted through this handler,
     * so they run on the handler's thread and not on the worker.
     */
    private Handler handler = new Handler();
    private ExecutorService executor;
    private RelativeLayout loadingLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;
    private EditText filterEdit = null;
    private ImageView backgroundImage;
    private ImageView clearButton = null;
    private ImageView sortButton = null;


    private String filterText;
    private Resources resources;
    /**
     * Latest list from the load calls. refreshList sorts a copy, so this list keeps the order it
     * was loaded in.
     */
    private List<VeltabexBaseItem> artists = new ArrayList<>();
    private List<VeltabexBaseItem> cachedArtists = new ArrayList<>();


    /**
     * With no artists this shows the empty state and empties cachedArtists, so refreshList
     * posts an empty list.
     */
    private void prepareArtists() {
        // Otherwise cachedArtists becomes the same list object as artists, and refreshList copies
        // it before sorting.
        if (artists == null || artists.size() <= 0) {
            showEmptyState(true);
            cachedArtists = new ArrayList<>();
            return;
        }
        if (cachedArtists == null)
            cachedArtists = new ArrayList<>();

        cachedArtists = artists;
    }

    ArtistAdapter adapter = null;

    private void refreshList() {
        if (executor == null)
            executor = Executors.newSingleThreadExecutor();

        // The executor is single-threaded, so quick filter edits are handled one after another, in
        // the order they were typed.
        executor.execute(() -> {
            prepareArtists();

            List<VeltabexBaseItem> filteredItems = new ArrayList<>();
            List<VeltabexBaseItem> sortedItems = new ArrayList<>();

            if (cachedArtists != null && !cachedArtists.isEmpty())
                sortedItems.addAll(cachedArtists);

            sortedItems.sort((leftItem, rightItem) -> {
                // The order is read again on every comparison, so a sort change takes effect on
                // the next refreshList.
                int order = VeltabexSourceUtil.getOrder("veltabex_favorite_artists_order");
                // Order 2: most recently favorited first; otherwise by name
                if (2 == order) {
                    long leftFavoriteAt = leftItem instanceof SearchArtistsItem ? ((SearchArtistsItem) leftItem).getFavoriteAt() : 0L;
                    long rightFavoriteAt = rightItem instanceof SearchArtistsItem ? ((SearchArtistsItem) rightItem).getFavoriteAt() : 0L;
                    // Descending by favorite time. Items that are not SearchArtistsItem count as
                    // 0, so they sort after any item with a positive time.
                    return Long.compare(rightFavoriteAt, leftFavoriteAt);
                } else {
                    String leftName = ((SortModel) leftItem).name;
                    String rightName = ((SortModel) rightItem).name;
                    // Empty names sort last, and other names use case-sensitive compareTo.
                    // Example: "b", "", "A" becomes "A", "b", "", since 'A' (65) comes before 'b'
                    // (98).
                    return TextUtils.isEmpty(leftName) ? (TextUtils.isEmpty(rightName) ? 0 : 1) : TextUtils.isEmpty(rightName) ? -1 : leftName.compareTo(rightName);
                }
            });

            // With no filter every sorted item is kept. With a filter, null items and items with
            // empty names are dropped.
            if (TextUtils.isEmpty(filterText)) {
                filteredItems.addAll(sortedItems);
            } else {
                for (VeltabexBaseItem item : sortedItems) {
                    if (item == null)
                        continue;

                    String name = item.name;
                    if (TextUtils.isEmpty(name))
                        continue;

                    // Case-insensitive substring match using Locale.ROOT. Example: filter "del"
                    // matches "Adele" because "ADELE" contains "DEL".
                    if (name.toUpperCase(Locale.ROOT).contains(filterText.toUpperCase(Locale.ROOT)))
                        filteredItems.add(item);
                }
            }


            if (handler == null)
                return;

            // An empty result, including a filter that matches nothing, makes ArtistsUpdater show
            // the empty-state text.
            handler.post(new ArtistsUpdater(this, filteredItems));
        });
    }

    private void loadArtists() {
        showEmptyState(false);

        // If loadUserPage returns items, they are shown at once. Otherwise a loading dialog stays
        // up until dataCallback hides it on success or error.
        List<VeltabexBaseItem> items = VeltabexApi.loadUserPage("artists", 500);
        if (items != null && !items.isEmpty()) {
            artists = items;
            refreshList();
        } else {
            String text = DrawableTextUtils.getDisplayString("veltabex_Loading____");
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, text);
        }

        // Runs on both paths, so the list shown from loadUserPage is replaced when onSuccess
        // delivers items.
        VeltabexApi.loadPage("artists", 500, dataCallback);
    }

    private int pageOffset = 0;
    VeltabexApi.ItemsCallback dataCallback = new VeltabexApi.ItemsCallback() {
        @Override
        public void onSuccess(List<VeltabexBaseItem> items) {
            if (handler == null)
                return;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                    mPTRListView.onRefreshComplete();
                }
            });

            // A null result keeps the previous list, so refreshList draws what was already loaded.
            if (items != null)
                artists = items;

            refreshList();
        }

        @Override
        public void onError(Throwable ex, int pg) {
            if (handler == null)
                return;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });

            // The list is redrawn from the current artists, so a failed reload leaves the earlier
            // data on screen.
            refreshList();
        }
    };


    final void showEmptyState(boolean value) {
        // This is called from the executor thread in prepareArtists and ArtistsUpdater, so the
        // view change is posted instead of done directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (value) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    String text = DrawableTextUtils.getDisplayString("veltabex_No_artists_added_to_favorites");
                    emptyText.setText(text);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }


            }
        });
    }

    @Override
    public void bindSlots() {
        // Pull-to-refresh is disabled in initView, and this listener only ends the refresh without
        // loading anything.
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mPTRListView.onRefreshComplete();
            }
        });

        adapter.setOnItemClickListener(new ArtistAdapter.ArtistClickListener() {
            @Override
            public void onArtistClick(int position) {
                UiUtils.hideKeyboard(getActivity());
                List<VeltabexBaseItem> items = adapter.getItems();
                if (items != null) {
                    // The position is checked against the adapter's current items, because the
                    // list may have been replaced by a newer refresh.
                    if (items.size() > position) {
                        VeltabexBaseItem artist = items.get(position);
                        // The cast assumes every adapter item is a SearchArtistsItem; the detail
                        // page opens in artist mode with the item built by coverReleaseItem.
                        SearchArtistsItem artistsItem = (SearchArtistsItem) artist;
                        VeltabexNewReleasesItem item = artistsItem.coverReleaseItem(artistsItem);

                        FragVeltabexDetail detailFragment = new FragVeltabexDetail();
                        detailFragment.setArtistMode(true);
                        detailFragment.setCurrentItem(item);
                        FragmentNavigator.replaceFragment(FragFavoriteArtists.this, detailFragment, true);
                    }
                }
            }
        });

        sortButton.setOnClickListener(view -> VeltabexSortPopupWindow.show(FragFavoriteArtists.this, "veltabex_favorite_artists_order"));
        clearButton.setOnClickListener(view -> filterEdit.setText(""));

        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the search action is consumed, by hiding the keyboard. Any other action is
                // passed on.
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UiUtils.hideKeyboard(getActivity());
                    result = true;
                }
                return result;
            }
        });

        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit stores the text, shows the clear button only when the text is not
                // empty, and re-filters on the executor.
                filterText = editable.toString();
                clearButton.setVisibility(TextUtils.isEmpty(filterText) ? View.GONE : View.VISIBLE);

                refreshList();
            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();

        ViewUtils.applyStyle(cview, false);
        // The background is set only when the tinted drawable could be made.
        Drawable overlayDrawable = DrawableTextUtils.getTintedDrawable("sourcemanage_qobue_019", AppContext.AppContextHolder.getColor(ColorIds.themeColor));
        if (overlayDrawable != null)
            backgroundImage.setBackground(overlayDrawable);
    }

    @Override
    public void initView() {
        resources = ZentaliaApplication.instance.getResources();

        backgroundImage = cview.findViewById(ResourceIds.backgroundImage);
        loadingLayout = cview.findViewById(ResourceIds.loadingLayout);
        emptyLayout = cview.findViewById(ResourceIds.emptyLayout);
        emptyText = cview.findViewById(ResourceIds.emptyText);

        mPTRListView = cview.findViewById(ResourceIds.listView);
        // Pull-to-refresh is turned off here, so the refresh listener in bindSlots does not run
        // from a pull gesture.
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.AppContextHolder.getColor(ColorIds.themeColor)));
        mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);

        filterEdit = cview.findViewById(ResourceIds.filterEdit);
        filterEdit.setHint("Filter my artists");
        clearButton = cview.findViewById(ResourceIds.clearButton);
        sortButton = cview.findViewById(ResourceIds.sortButton);

        initPageView(cview);

        // bindSlots adds its click listener to this adapter, so it must be built first.
        adapter = new ArtistAdapter(getActivity(), this);
        mPTRListView.setAdapter(adapter);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.bNPTRListViewRefresh = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview is kept between calls, so views are set up and listeners bound only once, even
        // when the view is asked for again.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragFavoriteArtists, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning with data already loaded only re-sorts and re-filters it. With no data a full
        // load starts.
        if (artists != null && artists.size() > 0) {
            refreshList();
            return;
        } else {
            loadArtists();
        }
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            // shutdown lets tasks already queued finish but refuses new ones. Clearing the field
            // makes a later refreshList build a new executor.
            executor.shutdown();
            executor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSortChanged() {
        refreshList();
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if (data instanceof MessageItem) {
            MessageItem item = (MessageItem) data;
            // Deleting a favorite artist elsewhere reloads the list from the API so the deleted
            // entry disappears.
            if (item.getType() == MessageType.Type_Delete_Artist) {
                loadArtists();
            }
        }
    }
}
