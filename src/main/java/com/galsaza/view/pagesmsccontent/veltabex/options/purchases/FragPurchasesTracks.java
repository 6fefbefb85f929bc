/*
 * Shows the user's purchased Veltabex tracks in a pull-to-refresh list and plays them or acts on
 * them. A load runs loadPurchases, then VeltabexApi.searchPurchases, then requestCallback, then
 * refreshList. The callback stores the purchased tracks in items, updateFilteredItems narrows them
 * by the checked genres of FragVeltabexFavorites.genreList into filteredItems, and a handler post
 * gives filteredItems to the adapter and shows or hides the empty view. Row taps go to playItem,
 * which queues the whole purchase list or sets an alarm; action taps record selectedItem and the
 * row index, which showDlg and handleSongOption read later to run the song options menu.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.purchases;

import app.login.PlayListBuilder;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexApi.ItemsCallback;
import app.veltabex.VeltabexSession;
import app.veltabex.VeltabexUrls;
import app.veltabex.adapter.PurchasedTracksAdapter;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.cache.MusicDirectoryCache;
import app.upnp.QueueActions;
import app.ui.nav.FragmentNavigator;
import app.util.DrawableTextUtils;
import veltabex.VeltabexManager;
import ui.ViewUtils;
import core.AppContext;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalia.utils.UiUtils;
import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.SongOptionItem;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesItem;
import com.galsaza.model.veltabex.purchases.VeltabexPurchasesTrackItem;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import com.galsaza.view.dlg.SongOptionsDialog;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.TabVeltabexMgtActivity;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;
import com.galsaza.view.pagesmsccontent.veltabex.options.favorites.FragVeltabexFavorites;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * Views are built once in onCreateView and reused, and data is loaded in onResume only while items
 * is empty; a genre-filter message handled in update re-filters the loaded list without a new
 * request.
 */
public class FragPurchasesTracks extends FragVeltabexBase {
    private ImageView coverImage;
    private Resources resources;

    private Handler handler = new Handler();

    private RelativeLayout headerLayout = null;

    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;

    /**
     * Holds the full purchased-track list from the last successful load; playItem indexes the play
     * queue by positions in this list.
     */
    private List<VeltabexBaseItem> items = new ArrayList<>();
    /**
     * Holds what the adapter shows. It is the same list object as items when no genre list exists,
     * or a new subset when one does.
     */
    private List<VeltabexBaseItem> filteredItems = new ArrayList<>();

    private PurchasedTracksAdapter adapter = null;

    /**
     * The last response wrapper; only its mPurchasesTrackList is read.
     */
    private VeltabexPurchasesItem purchasesItem = null;
    /**
     * Set by an action tap and read later by handleSongOption, createFavorites and
     * deleteFavorites, so it always refers to the row whose menu was opened last.
     */
    private VeltabexBaseItem selectedItem;

    /**
     * Runs on whatever thread the API delivers on, so refresh-complete and dialog hiding are
     * posted to handler, while the list data is swapped here and its display is posted inside
     * refreshList.
     */
    ItemsCallback requestCallback = new ItemsCallback() {
        public void onSuccess(List<VeltabexBaseItem> itemList) {
            // If handler is null, nothing is done: the list is not refreshed and the loading
            // dialog is not hidden.
            if (handler == null) return;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });

            // A null or empty response leaves items as it was, so a reload that returns nothing
            // still shows the previous tracks.
            if (itemList != null && itemList.size() > 0) {
                // Only the first element is used, and the cast throws a ClassCastException if it
                // is not a VeltabexPurchasesItem.
                purchasesItem = (VeltabexPurchasesItem) itemList.get(0);

                if (items == null) items = new ArrayList<>();
                // A wrapper with no track list also keeps the old items; otherwise items becomes
                // the response's own list object.
                if (purchasesItem.mPurchasesTrackList != null) {
                    items = purchasesItem.mPurchasesTrackList;
                }
            }

            refreshList();
        }

        @Override
        public void onError(Throwable throwable, int status) {
            // Failure shows no message: it only stops the refresh spinner and the dialog, then
            // redraws whatever items already holds.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
            refreshList();
        }
    };

    /**
     * The position is an index into filteredItems. The track's index in items, the purchases list
     * that SearchUrl names, becomes the 1-based LastPlayIndex below.
     */
    private void playItem(int position) {

        // An empty purchase list means there is nothing to queue, so a tap is ignored.
        if (null == items || items.size() <= 0) {
            return;
        }

        // This name has the track title appended, e.g. "Veltabex purchases tracks-Title". It is used
        // only as the alarm name, while queue playback keeps the plain name.
        String str = DrawableTextUtils.getDisplayString("veltabex_Veltabex") + " " + DrawableTextUtils.getDisplayString("veltabex_Purchases").toLowerCase() + " " + DrawableTextUtils.getDisplayString("veltabex_Tracks").toLowerCase();
        SourceItemBase baseItem = new SourceItemBase();

        VeltabexBaseItem item = filteredItems.get(position);
        // The queue is built from the unfiltered list, so the index must come from items. For
        // example, the 2nd visible row being the 5th purchase gives playIndex 4 and LastPlayIndex
        // "5". If the item is not found, indexOf gives -1 and LastPlayIndex becomes "0".
        int playIndex = items.indexOf(item);
        if (item instanceof SearchTracksItem) {
            SearchTracksItem tmp = (SearchTracksItem) item;
            baseItem.PicUrl = tmp.album_image_large;
            str = str + "-" + tmp.title;

            // A track whose rights holders allow no streaming is stopped here with a toast that
            // shows its title, before any queue or alarm is touched.
            if (!tmp.displayable) {
                String text = String.format(DrawableTextUtils.getDisplayString("veltabex_Playing_____n_The_rights_holders_have_not_made_the_streaming_of_this_track_possible_n_The_righ"), tmp.title);
                ZentaliaApplication.instance.showToast(getActivity(), true, text);
                return;
            }
        }

        baseItem.Source = "Veltabex";
        baseItem.Name = DrawableTextUtils.getDisplayString("veltabex_Veltabex") + " " + DrawableTextUtils.getDisplayString("veltabex_Purchases").toLowerCase() + " " + DrawableTextUtils.getDisplayString("veltabex_Tracks").toLowerCase();
        // Quality is sent as text built from the session setting, and requestQuality is taken from
        // the manager's code; both are read at tap time.
        baseItem.Quality = "" + VeltabexSession.getInstance().getStreamingQuality();
        baseItem.requestQuality = VeltabexManager.INSTANCE.getQualityCode();
        baseItem.SearchUrl = VeltabexUrls.getSearchUrl();

        // With no user info, the item is sent without a userID and with isLogin 0.
        if (VeltabexSession.getInstance().getUserInfo() != null) {
            baseItem.userID = VeltabexSession.getInstance().getUserInfo().username;

            // isLogin is 1 only when the session message is exactly "Auto_Define"; a null message
            // or any other text gives 0.
            if (VeltabexSession.getInstance().getUserInfo().msg != null &&
                    VeltabexSession.getInstance().getUserInfo().msg.equals("Auto_Define")) {
                baseItem.isLogin = 1;
            } else {
                baseItem.isLogin = 0;
            }
        } else {
            baseItem.isLogin = 0;
        }

        baseItem.sourceVersion = "1.0";
        baseItem.LastPlayIndex = String.valueOf(playIndex + 1);

        // In alarm mode the item is stored as an alarm source instead of being played, and nothing
        // is added to recently played.
        if (bAlarmMode) {
            baseItem.Name = str;
            setAlarm(baseItem);
        } else {
            // One blank AlbumInfo per purchased track is made, so the list length matches the
            // queue length that playAlbumList indexes with playIndex.
            List<AlbumInfo> infoList = new ArrayList<AlbumInfo>();
            for (int i = 0; i < items.size(); ++i) {
                AlbumInfo albumInfo = new AlbumInfo();
                infoList.add(albumInfo);
            }

            //for recently play
            MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildVeltabexNameList(baseItem.Name));

            // The queue starts at the tapped track, with the 0-based playIndex here and the
            // 1-based LastPlayIndex inside baseItem.
            QueueActions.playAlbumList(baseItem, infoList, playIndex);
            withWaiting3sShowing();
        }
    }

    /**
     * option_Type values handled here: 3 favorites toggle, 4 album in TabVeltabexMgtActivity, 5 play
     * next, 6 artist page, 7 album page. Any other value does nothing.
     */
    private void handleSongOption(SongOptionItem optionItem) {
        // 3: add to or remove from favorites
        if (optionItem.option_Type == 3) {
            // The same option toggles: bFavorites selects whether the tapped track is removed from
            // favorites or added to them.
            if (bFavorites) {
                deleteFavorites();
            } else {
                createFavorites();
            }
        } else if (optionItem.option_Type == 4) {
            // 4: open the track's album in the Veltabex management activity

            Intent intent = new Intent(getActivity(), TabVeltabexMgtActivity.class);
            // If selectedItem is neither track type, the activity still starts, with empty detail
            // and track objects.
            VeltabexNewReleasesItem detail = new VeltabexNewReleasesItem();
            NewReleaseDetailTracks nTracks = new NewReleaseDetailTracks();
            if (selectedItem instanceof SearchTracksItem) {
                SearchTracksItem item = (SearchTracksItem) selectedItem;
                detail.artist_name = item.album_artist_name;
                detail.title = item.title;
                detail.id = item.id;
                nTracks.id = item.id;
                nTracks.title = item.title;
            } else if (selectedItem instanceof VeltabexPurchasesTrackItem) {
                VeltabexPurchasesTrackItem item = (VeltabexPurchasesTrackItem) selectedItem;
                detail.artist_name = item.album_artist_name;
                detail.title = item.title;
                detail.id = item.id;
                nTracks.id = item.id;
                nTracks.title = item.title;
            }

            intent.putExtra("TabVeltabexMgtActivity_data_item", detail);
            // Arrays.asList gives a one-element list, and the cast lets it pass as a Serializable
            // extra alongside the detail item.
            intent.putExtra("TabVeltabexMgtActivity_tracks", (Serializable) Arrays.asList(nTracks));
            startActivity(intent);

        } else if (optionItem.option_Type == 5) {
            // 5: play next in the current queue
            baseItem.clear(baseItem);
            // This baseItem is the inherited field, not playItem's local one: it is cleared and
            // then filled as a "CurrentQueue" source before optionNextPlay uses it.
            baseItem.Name = "CurrentQueue";
            baseItem.Source = "Veltabex";
            baseItem.SearchUrl = VeltabexUrls.getSearchUrl();
            baseItem.isRadio = false;
            baseItem.Quality = "" + VeltabexSession.getInstance().getStreamingQuality();
            baseItem.requestQuality = VeltabexManager.INSTANCE.getQualityCode();

            optionNextPlay(optionItem);
        } else if (optionItem.option_Type == 6) {
            // 6: browse the artist
            VeltabexNewReleasesItem detail = new VeltabexNewReleasesItem();
            // Only the artist name and id are filled in, and setArtistMode(true) makes the detail
            // page open for the artist rather than for an album.
            if (selectedItem instanceof SearchTracksItem) {
                SearchTracksItem item = (SearchTracksItem) selectedItem;
                detail.artist_name = item.album_artist_name;
                detail.artist_id = item.album_artist_id;
            } else if (selectedItem instanceof VeltabexPurchasesTrackItem) {
                VeltabexPurchasesTrackItem item = (VeltabexPurchasesTrackItem) selectedItem;
                detail.artist_name = item.album_artist_name;
                detail.artist_id = item.album_artist_id;
            }

            FragVeltabexDetail newFrag = new FragVeltabexDetail();
            newFrag.setArtistMode(true);
            newFrag.setCurrentItem(detail);
            FragmentNavigator.replaceFragment(this, newFrag, true);

        } else if (optionItem.option_Type == 7) {
            // 7: browse the album
            VeltabexNewReleasesItem detail = new VeltabexNewReleasesItem();
            if (selectedItem instanceof SearchTracksItem) {
                SearchTracksItem item = (SearchTracksItem) selectedItem;
                // coverReleaseItem replaces the blank detail, so a selection of another type opens
                // the album page with an empty item.
                detail = item.coverReleaseItem(item);
            } else if (selectedItem instanceof VeltabexPurchasesTrackItem) {
                VeltabexPurchasesTrackItem item = (VeltabexPurchasesTrackItem) selectedItem;
                detail = item.coverReleaseItem(item);
            }

            FragVeltabexDetail newFrag = new FragVeltabexDetail();
            newFrag.setCurrentItem(detail);
            FragmentNavigator.replaceFragment(this, newFrag, true);
        }
    }

    private void createFavorites() {
        // The cast throws a ClassCastException if selectedItem is not an AlbumInfo; a null
        // selection passes the cast and stops at the next line.
        AlbumInfo current = (AlbumInfo) selectedItem;
        // title is captured as final so the asynchronous callbacks can put it in their toast after
        // selectedItem may have changed.
        if (current == null) return;
        final String title = current.title;
        String id = current.id;
        if (TextUtils.isEmpty(id)) return;
        // The request runs asynchronously; its result toasts are posted to handler, and both are
        // dropped when handler is null.
        VeltabexApi.createFavorites("track_ids", id, new ItemsCallback() {
            public void onSuccess(List<VeltabexBaseItem> items) {
                if (handler == null) return;
                {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ZentaliaApplication.instance.showToast(getActivity(), true, title + " " + DrawableTextUtils.getDisplayString("veltabex_added_to_favorites").toLowerCase());
                        }
                    });
                }
            }

            public void onError(java.lang.Throwable throwable, int i) {
                if (handler == null) return;
                {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ZentaliaApplication.instance.showToast(getActivity(), true, title + " " + DrawableTextUtils.getDisplayString("veltabex_Added_failed").toLowerCase());
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds filteredItems from items. It runs on the calling thread, which in requestCallback
     * is the API's thread, before refreshList posts the adapter update.
     */
    private void updateFilteredItems() {
        // No purchases gives an empty filtered list and shows the empty view at once.
        if (items == null || items.size() <= 0) {
            showEmptyView3(true);
            filteredItems = new ArrayList<>();
            return;
        }

        if (filteredItems == null) {
            filteredItems = new ArrayList<>();
        }

        // The genre choices are read from FragVeltabexFavorites' shared static genreList, so
        // checking genres there also changes this list.
        List<VeltabexBaseItem> genresItemList = FragVeltabexFavorites.genreList;
        // With a non-empty genre list, only SearchTracksItem entries can pass. If no genre is
        // checked, the result is empty and the empty view is shown.
        if (null != genresItemList && genresItemList.size() > 0) {
            List<VeltabexBaseItem> newList = new ArrayList<>();
            int size = items.size();
            tracks:
            for (int u = 0; u < size; ++u) {
                VeltabexBaseItem item = items.get(u);
                if (item instanceof SearchTracksItem) {
                    SearchTracksItem searchTracksItem = (SearchTracksItem) item;
                    // A track with no genre path cannot match any genre, so it is left out
                    // whenever a genre list exists.
                    if (searchTracksItem.album_genre_path == null || searchTracksItem.album_genre_path.size() == 0) {
                        continue;
                    }
                    for (int u2 = 0; u2 < searchTracksItem.album_genre_path.size(); ++u2) {
                        int genreId = searchTracksItem.album_genre_path.get(u2);
                        int size2 = genresItemList.size();
                        for (int l = 0; l < size2; ++l) {
                            VeltabexBaseItem item1 = genresItemList.get(l);
                            if (item1 instanceof GenresItem) {
                                GenresItem genresItem = (GenresItem) item1;
                                // A track is added once, at its first checked genre match. For
                                // example, a path of [112, 80] with both genres checked lists that
                                // track once. parseInt throws if a genre id is not numeric.
                                if (genresItem.bChecked && genreId == Integer.parseInt(genresItem.id)) {
                                    newList.add(item);
                                    continue tracks;
                                }
                            }
                        }
                    }
                }
            }
            // The filtered list is a new list, so changes to it do not touch items.
            filteredItems = newList;
        } else {
            // Without a genre list the adapter shares items itself, so the adapter's rows and the
            // play indices line up one to one.
            filteredItems = items;
        }
    }

    private void deleteFavorites() {
        // This has the same cast and null or empty-id guards as createFavorites, but both
        // callbacks are empty, so success and failure give no feedback.
        AlbumInfo current = (AlbumInfo) selectedItem;
        if (current == null) return;
        String id = current.id;
        if (TextUtils.isEmpty(id)) return;
        VeltabexApi.deleteFavorite("track_ids", id, new ItemsCallback() {
            public void onSuccess(List<VeltabexBaseItem> items) {
            }

            public void onError(java.lang.Throwable throwable, int i) {
            }
        });
    }


    private void refreshList() {
        // Before initView has created the adapter, a refresh is skipped, including the filtering.
        if (handler == null || adapter == null) return;

        updateFilteredItems();

        // The adapter and views are changed only inside this post, on the looper handler was built
        // with, which is the thread that constructed the fragment.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (filteredItems == null || filteredItems.size() == 0) {
                    showEmptyView3(true);
                } else {
                    showEmptyView3(false);
                }

                adapter.setItems(filteredItems);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadPurchases() {
        // The empty view is hidden while loading, so only the result of this request decides
        // whether it is shown again.
        showEmptyView3(false);
        ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        // Completion goes through requestCallback, which hides the loading dialog shown just above
        // on both success and error.
        VeltabexApi.searchPurchases(requestCallback);
    }

    /**
     * Both branches dereference the views set in initView, so this must not run before initView.
     */
    private void showEmptyView3(boolean show) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            String text = DrawableTextUtils.getDisplayString("veltabex_No_available_tracks_in_your_purchases");
            emptyText.setText(text);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindSlots() {
        // With PULL_FROM_END set in initView, pulling up at the end of the list reloads all
        // purchases rather than paging.
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPurchases();
            }
        });

        // The position the adapter passes is a row in filteredItems, which playItem maps back to
        // items.
        adapter.setItemListener(new PurchasedTracksAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                playItem(position);
            }
        });

        adapter.setActionListener(new PurchasedTracksAdapter.ActionClickListener() {

            @Override
            public void onActionClick(int position) {
                // The action runs only when isFastClick(1000L) reports false. It records the row
                // index for showDlg and the row item for the option handlers before asking for the
                // track's details by id.
                if (!UiUtils.isFastClick(1000L)) {
                    mSelectSongOptionIndex = position;
                    selectedItem = adapter.getItemAt(position);
                    if (selectedItem != null) {
                        doSongMoreInfo(((AlbumInfo) selectedItem).id);
                    }
                }
            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();

        ViewUtils.applyStatusBarPadding(cview, true);

        // The tinted drawable is set only when it is found, so a missing drawable leaves the cover
        // as it is in the layout.
        Drawable drawable = DrawableTextUtils.getTintedDrawable("sourcemanage_qobue_020", AppContext.appContext.getColor(StringIds.ID_TEXT_COLOR_ID));
        if (drawable != null) {
            coverImage.setBackground(drawable);
        }

        if (emptyText != null) {
            emptyText.setTextColor(AppContext.appContext.getColor(StringIds.ID_TEXT_COLOR_ID));
        }

    }

    @Override
    public void initView() {

        coverImage = (ImageView) cview.findViewById(ResourceIds.ID_BaseActivity_Cover_iv);
        headerLayout = (RelativeLayout) cview.findViewById(ResourceIds.ID_BaseFragment_Header_rv);
        emptyLayout = (RelativeLayout) cview.findViewById(ResourceIds.ID_BasePlaylistFragment_NoResult_Layout);
        emptyText = (TextView) cview.findViewById(ResourceIds.ID_BaseFragment_EmptyText_tv);

        mPTRListView = (PTRListView) cview.findViewById(ResourceIds.ID_BasePlaylistFragment_ListView_prlv);
        // Only pulling from the end of the list triggers a refresh.
        mPTRListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.appContext.getColor(StringIds.ID_TEXT_COLOR_ID)));
        mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);

        // initPageView runs on the inflated view before the adapter is made and attached.
        initPageView(cview);

        // The adapter is created here, before bindSlots sets its listeners and before any
        // refreshList, which returns early while it is null.
        adapter = new PurchasedTracksAdapter(getActivity(), this);
        mPTRListView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle arguments) {
        // The resources are read from the application instance before the base onCreate runs.
        resources = ZentaliaApplication.instance.getResources();
        super.onCreate(arguments);
        bNPTRListViewRefresh = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once. Later calls return the same view without re-running setup,
        // because initView must create the views and adapter before bindSlots and initUtils use
        // them.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.layoutPurchasesTracks, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list triggers a load, while loaded data is only re-filtered, so genre changes
        // made elsewhere show up on return without a network call.
        if (items == null || items.size() <= 0) {
            loadPurchases();
        } else {
            refreshList();
        }
    }

    @Override
    protected void showDlg(View v) {
        // The dialog's AlbumInfo list is built from the visible filtered rows, so
        // mSelectSongOptionIndex, a row position, indexes the same track in it.
        List<AlbumInfo> list = new ArrayList<AlbumInfo>();

        for (int i = 0; i < filteredItems.size(); ++i) {
            VeltabexBaseItem item = filteredItems.get(i);
            if (item instanceof SearchTracksItem) {
                SearchTracksItem searchTracksItem = (SearchTracksItem) item;
                AlbumInfo albumInfo = searchTracksItem.convertAlbums(searchTracksItem);
                if (albumInfo != null) list.add(albumInfo);
            } else if (item instanceof VeltabexPurchasesTrackItem) {
                VeltabexPurchasesTrackItem purchasesTrackItem = (VeltabexPurchasesTrackItem) item;
                AlbumInfo albumInfo = purchasesTrackItem.convertAlbums(purchasesTrackItem);
                if (albumInfo != null) list.add(albumInfo);
            }
        }

        // These set the dialog's tracks and favorite state and build the option list before the
        // dialog is shown with them.
        setAlbumInfos(list, mSelectSongOptionIndex);
        setWiiMFavorite(true);
        initOptionList();
        dlgSongOptions.setVisibleOptions(moptionList);

        // The dialog is anchored at the bottom centre of the window of v, with no offset.
        dlgSongOptions.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        dlgSongOptions.setCancelListener(new SongOptionsDialog.OnCancelListener() {

            @Override
            public void onCancel() {
                bShowDlg = false;
                dlgSongOptions.dismiss();
            }
        });
        dlgSongOptions.setItemListener(new SongOptionsDialog.OnItemSelectListener() {

            @Override
            public void onItemSelected(int pos, List<SongOptionItem> infos) {
                bShowDlg = false;
                // Both listeners clear bShowDlg and dismiss the dialog; a selected position
                // outside infos is ignored, but the dialog is still dismissed.
                if (infos != null && infos.size() > pos) {
                    SongOptionItem opt = infos.get(pos);
                    handleSongOption(opt);
                }
                dlgSongOptions.dismiss();
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {

        super.update(observable, data);

        if (data instanceof MessageItem) {
            MessageItem item = (MessageItem) data;
            // Only the purchases genre-filter message re-filters the list; other messages are left
            // to the base class.
            if (item.getType() == MessageType.Type_Purchases_Filter_Genres) {
                refreshList();
            }
        }
    }
}
