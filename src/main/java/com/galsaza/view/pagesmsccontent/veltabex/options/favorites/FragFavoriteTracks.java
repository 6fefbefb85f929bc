/*
 * Shows the user's favorite tracks in a list that can be narrowed by checked genres and by typed
 * text, and acts on a chosen track. Tracks come from a cached page and then from a fetched page,
 * and are stored in allTracks. Each change queues a job on one worker thread that applies the
 * genre filter into filteredTracks, then the text filter, and posts the result through
 * FavoriteTracksUpdater to the handler. Selecting a track plays it; clicking one opens an option
 * dialog that can toggle the favorite, add to a playlist, play next, or open the artist or album.
 */
package com.galsaza.view.pagesmsccontent.veltabex.options.favorites;

import app.login.PlayListBuilder;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

import com.zentalia.utils.UiUtils;
import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.SongOptionItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.veltabex.VeltabexBaseItem;
import com.galsaza.model.veltabex.newrelease.NewReleaseDetailTracks;
import com.galsaza.model.veltabex.newrelease.VeltabexNewReleasesItem;
import com.galsaza.model.veltabex.observable.MessageItem;
import com.galsaza.model.veltabex.observable.MessageType;
import com.galsaza.model.veltabex.playlist.GenresItem;
import com.galsaza.model.veltabex.search.SearchTracksItem;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexBase;
import com.galsaza.view.pagesmsccontent.veltabex.TabVeltabexMgtActivity;
import com.galsaza.view.pagesmsccontent.veltabex.detail.FragVeltabexDetail;

import app.cache.MusicDirectoryCache;
import app.config2.ThemeColors;
import app.veltabex.VeltabexApi;
import app.veltabex.VeltabexSession;
import app.veltabex.adapter.TrackAdapter;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import app.ui.nav.FragmentNavigator;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import ui.ViewUtils;
import veltabex.VeltabexManager;
import core.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class FragFavoriteTracks extends FragVeltabexBase
{
    private Resources resources;
    private ImageView iconView;
    private VeltabexBaseItem selectedItem;
    /**
     * All view work from callbacks and the worker goes through this handler; several callers check
     * it for null before posting.
     */
    private Handler handler = new Handler();
    private RelativeLayout contentLayout = null;
    private RelativeLayout emptyLayout = null;
    private TextView emptyText = null;
    private EditText filterEdit = null;
    private ImageView clearButton = null;
    /**
     * Full favorites list; loads and callbacks replace it by assignment, and deleteFavorites
     * removes from it in place.
     */
    private List<VeltabexBaseItem> allTracks = new ArrayList<VeltabexBaseItem>();
    /**
     * Genre-filtered subset of allTracks; when no genre filter applies it is the same list object
     * as allTracks, not a copy.
     */
    private List<VeltabexBaseItem> filteredTracks = new ArrayList<>();
    /**
     * Package-private so FavoriteTracksUpdater can hand it the filtered list; created in initView,
     * which bindSlots relies on.
     */
    TrackAdapter adapter = null;
    /**
     * Adapter position of the last clicked track, passed to setAlbumInfos when the option dialog
     * opens.
     */
    private int selectedIndex = 0;
    /**
     * Search URL of the last clicked track, used as the queue's search URL for the play-next
     * option.
     */
    private String currentSearchUrl = "";
    private int loadOffset = 0;
    /**
     * Written by the TextWatcher and read by the filter job on the worker thread.
     */
    private String filterText;
    /**
     * Single-thread executor, so filter jobs run one at a time in the order they are queued;
     * created lazily and shut down in onDestroy.
     */
    private ExecutorService worker;

    public FragFavoriteTracks()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        resources = ZentaliaApplication.instance.getResources();
        super.onCreate(savedInstanceState);
        bNPTRListViewRefresh = false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept in cview, so views and listeners are set up only on the first
        // call and later calls return the same view.
        if (cview == null)
        {
            cview = inflater.inflate(ResourceIdsMain.fragFavoriteTracks, null);
            initView();
            bindSlots();
            initUtils();
            ViewUtils.initViews(cview, false);
        }
        return cview;
    }

    /**
     * Must run before bindSlots, which registers listeners on the adapter created at the end of
     * this method.
     */
    public void initView()
    {
        resources = ZentaliaApplication.instance.getResources();
        iconView = ((ImageView) cview.findViewById(ResourceIds.headerIcon));
        contentLayout = ((RelativeLayout) cview.findViewById(ResourceIds.contentLayout));
        emptyLayout = ((RelativeLayout) cview.findViewById(ResourceIds.emptyLayout));
        emptyText = ((TextView) cview.findViewById(ResourceIds.emptyText));

        mPTRListView = ((PTRListView) cview.findViewById(ResourceIds.trackList));
        // Pull-to-refresh gestures are turned off; the list only changes through loads and
        // filtering.
        mPTRListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPTRListView.getLoadingLayoutProxy().setLoadingTextColor(ColorStateList.valueOf(AppContext.resources.getColor(StringIds.loadingTextColor)));
        mPTRListView.getRefreshableView().setScrollingCacheEnabled(false);

        filterEdit = (EditText) cview.findViewById(ResourceIds.filterEdit);
        filterEdit.setHint("Filter my tracks");
        clearButton = ((ImageView) cview.findViewById(ResourceIds.filterClear));
        // The search button is hidden because filtering runs on every text change.
        cview.findViewById(ResourceIds.filterSearch).setVisibility(View.GONE);

        initPageView(cview);
        adapter = new TrackAdapter(getActivity(), this);
        mPTRListView.setAdapter(adapter);
    }

    public void initUtils()
    {
        super.initUtils();
        ViewUtils.initViews(cview, false);
        // The header icon is tinted with the theme color; if no drawable is returned the icon
        // keeps its current background.
        Drawable tinted = DrawableTextUtils.getTintedDrawable("sourcemanage_qobue_020", ThemeColors.tintColor);
        if (tinted != null)
        {
            iconView.setBackground(tinted);
        }
    }

    public void bindSlots()
    {
        // Any refresh just ends at once; with the mode disabled this listener is not expected to
        // carry work.
        mPTRListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {

            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                mPTRListView.onRefreshComplete();
            }
        });

        // Selecting a row plays it only if it is a SearchTracksItem; other item types are ignored.
        adapter.setOnTrackSelectListener(new TrackAdapter.TrackSelectListener()
        {
            public void onTrackSelect(int position)
            {
                UiUtils.hideKeyboard(getActivity());
                VeltabexBaseItem track = adapter.getItemAt(position);
                if (track instanceof SearchTracksItem)
                {
                    playTrack((SearchTracksItem) track);
                }
            }
        });

        // A click records the position, item and search URL that the option dialog and its
        // handlers read later, then asks for the track's extra info by id.
        adapter.setOnTrackClickListener(new TrackAdapter.TrackClickListener()
        {
            public void onTrackClick(int position)
            {
                // Ignore clicks that follow each other too quickly.
            	if (UiUtils.isFastClick(1000L))
            	{
            		return;
            	}
                selectedIndex = position;
                selectedItem = adapter.getItemAt(position);
                if (selectedItem != null)
                {
                    currentSearchUrl = selectedItem.searchUrl;
                    doSongMoreInfo(((AlbumInfo) selectedItem).id);
                }
            }
        });

        // Setting empty text fires the TextWatcher, which hides this button and re-runs the
        // filter.
        clearButton.setOnClickListener((view) -> filterEdit.setText(""));

        filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                // The search key only closes the keyboard and consumes the action; other actions
                // return false so the default handling applies.
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_SEARCH:
                        UiUtils.hideKeyboard(getActivity());
                        return true;
                }
                return false;
            }
        });

        filterEdit.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s)
            {
                // Every edit queues a new filter job, so fast typing queues several jobs that run
                // in order, the last one posting the final list.
                filterText = s.toString();
                clearButton.setVisibility(TextUtils.isEmpty(filterText) ? View.GONE : View.VISIBLE);
                updateFilteredList();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
        });
    }

    /**
     * Queues a job that rebuilds filteredTracks from the genres, then keeps tracks matching
     * filterText, and posts the result to the handler. The text match ignores case by upper-casing
     * both sides with Locale.ROOT; for example, filter "love" keeps title "Lovely Day" because
     * "LOVELY DAY" contains "LOVE". With empty filter text every genre-matched item is kept; with
     * text, only SearchTracksItem entries can match.
     */
    private void updateFilteredList()
    {
        if (worker == null)
        {
            // Also re-created here if onDestroy has already shut down and cleared the previous
            // executor.
            worker = Executors.newSingleThreadExecutor();
        }
        worker.execute(() -> {
            refreshFilteredTracks();
            List<VeltabexBaseItem> list = new ArrayList<>();
            // With no genre-matched tracks the result stays empty and the updater shows the empty
            // view.
            if (filteredTracks != null && !filteredTracks.isEmpty())
            {
                if (TextUtils.isEmpty(filterText))
                {
                    list.addAll(filteredTracks);
                } else
                {
                    // Keep tracks whose title or artist contains the filter text.
                    for (VeltabexBaseItem item : filteredTracks)
                    {
                        if (item instanceof SearchTracksItem)
                        {
                            // A track is skipped only when the title check and then the artist
                            // check both fail; a match on either adds it.
                            if (TextUtils.isEmpty(((SearchTracksItem) item).title) || !((SearchTracksItem) item).title.toUpperCase(Locale.ROOT).contains(filterText.toUpperCase(Locale.ROOT)))
                            {
                                if (TextUtils.isEmpty(((SearchTracksItem) item).album_artist_name) || !((SearchTracksItem) item).album_artist_name.toUpperCase(Locale.ROOT).contains(filterText.toUpperCase(Locale.ROOT)))
                                {
                                    continue;
                                }
                            }
                            list.add(item);
                        }
                    }
                }
            }
            // Reads the handler once into a local so the null check and the post use the same
            // reference.
            Handler handler1 = handler;
            if (handler1 == null)
            {
                return;
            }
            // The list is built fresh for each job, so the adapter never receives a list the
            // worker later changes.
            handler1.post(new FavoriteTracksUpdater(this, list));
        });
    }

    /**
     * Sets filteredTracks from allTracks using the genres checked in FragVeltabexFavorites.genreList.
     * If allTracks is empty, the empty view is shown and filteredTracks is emptied.
     */
    private void refreshFilteredTracks()
    {
        if (allTracks != null && allTracks.size() > 0)
        {
            if (filteredTracks == null)
            {
                filteredTracks = new ArrayList<>();
            }
            // The genre filter applies only when the genre list has entries; if it has entries but
            // none is checked, no track passes and the result is empty.
            if (FragVeltabexFavorites.genreList != null && FragVeltabexFavorites.genreList.size() > 0)
            {
                // Keep tracks whose album genres include a checked genre.
                List<VeltabexBaseItem> tmpList = new ArrayList<>();

                List<VeltabexBaseItem> tracks = allTracks;
                int nsize = tracks.size();
                for (int i = 0; i < nsize; ++i)
                {
                    VeltabexBaseItem track = tracks.get(i);
                    if (track instanceof SearchTracksItem)
                    {
                        SearchTracksItem itemInfo = (SearchTracksItem) track;
                        // While the genre filter is active, tracks with no album genre path are
                        // always dropped.
                        if (itemInfo.album_genre_path != null && itemInfo.album_genre_path.size() != 0)
                        {
                            // The labeled break ends the search at the first matching genre, so a
                            // track is added once even if several of its genres are checked; path
                            // [12, 40] with 12 checked is added at j = 0.
                            genreLoop:
                            for (int j = 0; j < itemInfo.album_genre_path.size(); ++j)
                            {
                                int gItem = itemInfo.album_genre_path.get(j);
                                int nSize = FragVeltabexFavorites.genreList.size();
                                for (int k = 0; k < nSize; ++k)
                                {
                                    VeltabexBaseItem item = FragVeltabexFavorites.genreList.get(k);
                                    if (item instanceof GenresItem)
                                    {
                                        if (((GenresItem) item).bChecked)
                                        {
                                            // Genre ids are held as strings and compared as
                                            // integers, so each checked GenresItem id has to parse
                                            // with Integer.parseInt.
                                            if (gItem == Integer.parseInt(((GenresItem) item).id))
                                            {
                                                tmpList.add(track);
                                                break genreLoop;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                filteredTracks = tmpList;
            } else
            {
                // No genre filter: the full list is shared as is.
                filteredTracks = allTracks;
            }
        } else
        {
            // With no tracks loaded the empty view is posted and the filtered list reset, so the
            // job then posts an empty list.
            setEmptyVisible(true);
            filteredTracks = new ArrayList<>();
        }
    }

    /**
     * Shows the cached page at once if there is one, otherwise the loading dialog, and in both
     * cases then fetches the page, whose callback replaces the list.
     */
    private void loadTracks()
    {
        setEmptyVisible(false);
        // Cached user page read with the same arguments as the fetch at the end of this method.
        List<VeltabexBaseItem> cached = VeltabexApi.loadUserPage("tracks", 100);
        if (cached == null || cached.isEmpty())
        {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), true, DrawableTextUtils.getDisplayString("veltabex_Loading____"));
        } else
        {
            // A non-empty list is replaced by a new copy rather than refilled in place, so a filter
            // run on the worker thread keeps reading a list that does not change.
            if (allTracks != null && allTracks.size() > 0)
            {
                allTracks = new ArrayList<>(cached);
            } else
            {
                allTracks = cached;
            }
            updateFilteredList();
        }
        // Always fetched, even after a non-empty cache; favoritesCallback closes the loading
        // dialog and refilters.
        VeltabexApi.loadPage("tracks", 100, favoritesCallback);
    }

    /**
     * Both outcomes end the refresh and close the loading dialog on the handler, then refilter; on
     * error the current allTracks stays in place.
     */
    VeltabexApi.ItemsCallback favoritesCallback = new VeltabexApi.ItemsCallback()
    {
        public void onError(Throwable error, int status_code)
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
            updateFilteredList();
        }

        public void onSuccess(List<VeltabexBaseItem> itemsBaseList)
        {
            if (handler == null) return;
            handler.post(new Runnable()
            {
                public void run()
                {
                    mPTRListView.onRefreshComplete();
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            });
            // A null result keeps the current tracks; a non-empty current list is replaced by a
            // copy, as in loadTracks.
            if (itemsBaseList != null)
            {
                if (allTracks != null && allTracks.size() > 0)
                {
                    allTracks = new ArrayList<>(itemsBaseList);
                } else
                {
                    allTracks = itemsBaseList;
                }
            }
            updateFilteredList();
        }
    };


    /**
     * Posts the change to the handler, so it can be called from the worker thread; the views are
     * only touched inside the posted runnable.
     */
    final void setEmptyVisible(final boolean visible)
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                if (visible)
                {
                    emptyLayout.setVisibility(View.VISIBLE);
                    String content = DrawableTextUtils.getDisplayString("veltabex_No_tracks_added_to_favorites");
                    emptyText.setText(content);
                } else
                {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Converts the adapter's current, filtered items into AlbumInfo entries for the dialog,
     * skipping non-track items and failed conversions, then shows the options at the bottom of the
     * screen.
     */
    @Override
    protected void showDlg(View v)
    {
        List<AlbumInfo> albumInfoList = new ArrayList<AlbumInfo>();
        List<? extends VeltabexBaseItem> list = adapter.getItems();
        if (list != null)
        {
            for (VeltabexBaseItem item : list)
            {
                if (item instanceof SearchTracksItem)
                {
                    AlbumInfo albumInfo = ((SearchTracksItem) item).convertAlbums((SearchTracksItem) item);
                    if (albumInfo != null)
                    {
                        albumInfoList.add(albumInfo);
                    }
                }
            }
        }
        setAlbumInfos(albumInfoList, selectedIndex);

        setWiiMFavorite(true);

        // initOptionList fills moptionList, which must be ready before it is passed to the dialog.
        initOptionList();
        dlgSongOptions.setVisibleOptions(moptionList);
        dlgSongOptions.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Cancel and item choice both clear bShowDlg and dismiss the dialog.
        dlgSongOptions.setCancelListener(() -> {
            bShowDlg = false;
            dlgSongOptions.dismiss();
        });

        dlgSongOptions.setItemListener((index, list1) -> {
            bShowDlg = false;
            // An index outside the given list is ignored and the dialog still closes.
            if (list1 != null && list1.size() > index)
            {
                SongOptionItem item = list1.get(index);
                handleSongOption(item);
            }
            dlgSongOptions.dismiss();
        });
    }

    /**
     * Option types 3 to 7 pick the action; any other type does nothing. Every action except play
     * next uses selectedItem from the last click, and only when it is a SearchTracksItem.
     */
    private void handleSongOption(final SongOptionItem item)
    {
        byte type = item.option_Type;
        if (type == 3)
        {
            // Toggle favorite
        	if (bFavorites) {
                deleteFavorites();
        	} else {
                createFavorites();
        	}
        } else if (type == 4)
        {
            // Add to playlist
            Intent intent = new Intent(getActivity(), TabVeltabexMgtActivity.class);
            if (selectedItem instanceof SearchTracksItem)
            {
                SearchTracksItem tmp = (SearchTracksItem) selectedItem;
                VeltabexNewReleasesItem a = new VeltabexNewReleasesItem();
                a.artist_name = tmp.album_artist_name;
                a.title = tmp.title;
                a.id = tmp.id;

                // The playlist screen gets a release item plus a one-element track array holding
                // only this track's id and title.
                NewReleaseDetailTracks[] b = new NewReleaseDetailTracks[1];
                NewReleaseDetailTracks c = new NewReleaseDetailTracks();
                c.id = tmp.id;
                c.title = tmp.title;
                b[0] = c;

                intent.putExtra("TabVeltabexMgtActivity_data_item", a);
                // Arrays.asList returns a serializable list, so the cast lets it go into the
                // intent as a Serializable extra.
                intent.putExtra("TabVeltabexMgtActivity_tracks", (Serializable) Arrays.asList(b));
                startActivity(intent);
            }
        } else if (type == 5)
        {
            // Play next
            baseItem.clear(baseItem);
            baseItem.Name = "CurrentQueue";
            baseItem.Source = "Veltabex";
            baseItem.SearchUrl = currentSearchUrl;
            baseItem.isRadio = false;
            baseItem.Quality = "" + VeltabexSession.getInstance().getStreamingQuality();
            baseItem.requestQuality = VeltabexManager.INSTANCE.getQualityCode();
            optionNextPlay(item);
        } else if (type == 6)
        {
            // Open artist
            if (selectedItem instanceof SearchTracksItem)
            {
                SearchTracksItem tmp = (SearchTracksItem) selectedItem;

                VeltabexNewReleasesItem a = new VeltabexNewReleasesItem();
                a.artist_name = tmp.album_artist_name;
                a.artist_id =    tmp.album_artist_id;

                FragVeltabexDetail fragment = new FragVeltabexDetail();
                // Artist mode with the artist name and id opens the artist's page rather than a
                // release.
                fragment.setArtistMode(true);
                fragment.setCurrentItem(a);
                FragmentNavigator.replaceFragment(FragFavoriteTracks.this, fragment,true);
            }

        } else if (type == 7)
        {
            // Open album
            if (selectedItem instanceof SearchTracksItem)
            {
                SearchTracksItem tmp = (SearchTracksItem) selectedItem;
                // coverReleaseItem builds the release item for the track's album, which the detail
                // page opens.
                VeltabexNewReleasesItem a = tmp.coverReleaseItem(tmp);
                FragVeltabexDetail fragment = new FragVeltabexDetail();
                fragment.setCurrentItem(a);
                FragmentNavigator.replaceFragment(FragFavoriteTracks.this, fragment, true);
            }
        }
    }

    /**
     * Adds the selected track to the favorites and shows a toast for success or failure; the shown
     * list is not changed here.
     */
    private void createFavorites()
    {
        VeltabexBaseItem item = selectedItem;
        if (!(item instanceof SearchTracksItem))
        {
            return;
        }
        String id = item.id;
        // Title is captured as final so the callbacks can use it after selectedItem changes.
        final String title = item.title;
        VeltabexApi.createFavorites("track_ids", id, new VeltabexApi.ItemsCallback()
        {
            public void onError(Throwable error, int status_code)
            {
                if (handler == null) return;
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        ZentaliaApplication.instance.showToast(getActivity(), true,
                                title + " " + DrawableTextUtils.getDisplayString("veltabex_Added_failed").toLowerCase());
                    }
                });
            }

            public void onSuccess(List<VeltabexBaseItem> itemsBaseList)
            {
                if (handler == null) return;
                handler.post(new Runnable()
                {
                    public void run()
                    {
                        ZentaliaApplication.instance.showToast(getActivity(), true,
                                title + " " + DrawableTextUtils.getDisplayString("veltabex_added_to_favorites").toLowerCase());
                    }
                });
            }
        });
    }

    /**
     * Removes the selected track from the favorites; on success it fixes later tracks' positions,
     * removes it from allTracks and refilters. Errors are ignored and the list stays as it was.
     */
    private void deleteFavorites()
    {
        if (selectedItem instanceof SearchTracksItem)
        {
            final String id = selectedItem.id;
            final VeltabexBaseItem deletedItem = selectedItem;
            if (!TextUtils.isEmpty(id))
            {
                VeltabexApi.deleteFavorite("track_ids", id, new VeltabexApi.ItemsCallback()
                {
                    public void onError(Throwable error, int status_code)
                    {
                    }

                    public void onSuccess(List<VeltabexBaseItem> itemsBaseList)
                    {
                        String searchUrl = deletedItem.searchUrl;
                        // A null search URL becomes "" so equals can be called on it below.
                        if (TextUtils.isEmpty(searchUrl))
                        {
                            searchUrl = "";
                        }
                        if (allTracks != null && !allTracks.isEmpty())
                        {
                            // Tracks of the same list after the removed one move up by one position.
                            boolean afterRemoved = false;
                            for (VeltabexBaseItem track : allTracks)
                            {
                                if (track != null)
                                {
                                    if (searchUrl.equals(track.searchUrl) && afterRemoved)
                                    {
                                        // Positions never drop below zero.
                                        if (track.realPosition > 0)
                                        {
                                            track.realPosition--;
                                        }
                                    }
                                    if (id.equals(track.id))
                                    {
                                        afterRemoved = true;
                                    }
                                }
                            }
                            // Removes by equality from the full list in place, before the filter
                            // job rebuilds the shown list.
                            allTracks.remove(deletedItem);
                            updateFilteredList();
                        }
                    }
                });
            }
        }
    }

    /**
     * Plays a track from the favorites queue, or sets it as the alarm in alarm mode; tracks that
     * are not displayable only show a toast. The local baseItem hides the inherited field of the
     * same name.
     */
    private void playTrack(SearchTracksItem trackItem)
    {
        String baseTittle = DrawableTextUtils.getDisplayString("veltabex_Veltabex") + " " + DrawableTextUtils.getDisplayString("veltabex_Favorites").toLowerCase() + " " + DrawableTextUtils.getDisplayString("veltabex_Tracks").toLowerCase();
        SourceItemBase baseItem = new SourceItemBase();
        baseItem.PicUrl = trackItem.album_image_large;

        baseTittle = baseTittle + "-" + trackItem.title;
        if (!trackItem.displayable)
        {

            String tipMessage = DrawableTextUtils.getDisplayString("veltabex_Playing_____n_The_rights_holders_have_not_made_the_streaming_of_this_track_possible_n_The_righ");
            tipMessage = String.format(tipMessage, trackItem.title);
            ZentaliaApplication.instance.showToast(getActivity(), true, tipMessage);


            return;
        }
        baseItem.Source = "Veltabex";
        baseItem.Name = DrawableTextUtils.getDisplayString("veltabex_Veltabex") + " " + DrawableTextUtils.getDisplayString("veltabex_Favorites").toLowerCase() + " " + DrawableTextUtils.getDisplayString("veltabex_Tracks").toLowerCase();
        baseItem.Quality = "" + VeltabexSession.getInstance().getStreamingQuality();
        baseItem.requestQuality = VeltabexManager.INSTANCE.getQualityCode();
        baseItem.SearchUrl = trackItem.searchUrl;
        if (null != VeltabexSession.getInstance().getUserInfo())
        {
            baseItem.userID = VeltabexSession.getInstance().getUserInfo().username;

            // isLogin is 1 only when the session's user info has msg "Auto_Define"; no user info
            // or any other msg gives 0.
            if (null != VeltabexSession.getInstance().getUserInfo().msg && VeltabexSession.getInstance().getUserInfo().msg.equals("Auto_Define"))
            {
                baseItem.isLogin = 1;

            } else
            {
                baseItem.isLogin = 0;

            }


        } else
        {
            baseItem.isLogin = 0;
        }
        baseItem.sourceVersion = "1.0";
        // LastPlayIndex is one-based while realPosition is zero-based: realPosition 4 gives "5".
        baseItem.LastPlayIndex = String.valueOf(trackItem.realPosition + 1);

        if (bAlarmMode) {
            // In alarm mode the name carries the title after a dash, for example "<favorites
            // tracks name>-Song".
            baseItem.Name = baseTittle;

            setAlarm(baseItem);
        } else {
            // The queue gets one empty AlbumInfo per entry in allTracks, so its size follows the
            // full list and not the filtered one.
            List<AlbumInfo> songsList = new ArrayList<AlbumInfo>();
            int nsize = allTracks.size();
            for (int i = 0; i < nsize; ++i)
            {
                AlbumInfo albumInfo = new AlbumInfo();
                songsList.add(albumInfo);
            }

            // Records the favorites queue under "Recently played" before playback starts.
            MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite"
                    , PlayListBuilder.INSTANCE.build(baseItem.Name));

            // Starts at the track's zero-based realPosition within the list.
            QueueActions.playAlbumList(baseItem, songsList, trackItem.realPosition);


            withWaiting3sShowing();
        }
    }

    /**
     * Refilters when tracks are already held, for example after genres changed elsewhere;
     * otherwise loads them.
     */
    public void onResume()
    {
        super.onResume();
        if (allTracks != null && allTracks.size() > 0)
        {
            updateFilteredList();
        } else
        {
            loadTracks();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        // shutdownNow also tries to stop a running filter job; clearing the field lets a later
        // updateFilteredList create a new executor.
        super.onDestroy();
        if (worker != null)
        {
            worker.shutdownNow();
            worker = null;
        }
    }

    /**
     * Refilters when the favorites genre filter changes or when a fragment-hide menu message
     * arrives, after the base class has handled the message.
     */
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageItem)
        {
            MessageItem messageItem = (MessageItem) data;
            MessageType type = messageItem.getType();
            if (type == MessageType.Type_Favorites_Filter_Genres)
            {
                updateFilteredList();
            }
        } else if (data instanceof MessageMenuObject)
        {
            MessageMenuObject messageMenuObject = (MessageMenuObject) data;
            MessageMenuType type = messageMenuObject.getType();
            if (type == MessageMenuType.TYPE_FRAGMENT_HIDE)
            {
                updateFilteredList();
            }
        }
    }

}
