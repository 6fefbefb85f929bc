/*
 * Shows custom radio genres as a dropdown of names above a grid of radio items for the chosen
 * genre, and lets the user play an item, set it as an alarm, or add or remove it as a favorite.
 * onCreateView builds the page once, and initView ends by calling loadStations, which reads cached
 * genres or fetches them through GenreListCallback. selectStation records selectedIndex and
 * requests that genre's items. CustomGenreCallback drops replies whose query is no longer the
 * selected genre, then fills customItems and the adapter. Artist sublabels are filled from cache
 * first, then from the network through ArtistNameCallback and updateItemSublabel.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRGridView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.utils.StringUtils;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import app.adapter2.AlbumListAdapter;
import app.adapter2.BaseListAdapter;
import app.cache.MusicDirectoryCache;
import app.config2.ThemeColors;
import app.iheart.items.CustomRadioItem;
import app.iheart.items.FavoriteItem;
import app.iheart.items.RadioInfo2;
import app.ui.nav.FragmentNavigator;
import app.parser.ApiEndpoints;
import app.parser.JalsaLinApi;
import app.login.PlayListBuilder;
import popup.DropdownPopup;
import res.ColorIds;
import res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.jalsalin.JalsaLinSession;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 * Each callback and listener object is created lazily on first need and then reused, so all
 * requests of one kind report back through a single instance.
 */
public class JalsaLinCustomRadio extends JalsaLinBase
{
    // UI elements
    View rootView;
    /**
     * Widgets looked up by initView from cview; bindSlots and initUtils dereference them, so
     * initView must run first.
     */
    private Button    backButton   = null;
    private Button    searchButton = null;
    private TextView  titleText    = null;

    /**
     * The dropdown row. bindSlots makes it open and close the popup, and genre callbacks hide it
     * when no genres exist.
     */
    private RelativeLayout dropdownLayout = null;
    private TextView selectedText     = null;
    private ImageView arrowIcon       = null;
    /**
     * Created on the first tap of dropdownLayout and kept afterwards, so its dismiss and
     * item-click listeners are attached only once.
     */
    private DropdownPopup dropdown    = null;
    View    overlay;

    /**
     * Anchor for the options dialog, and the source of the popup height (five sixths of this
     * layout's height).
     */
    private RelativeLayout listContainer = null;

    // data
    private List<String> stationNames = null;
    /**
     * Genre list, from cache or GenreListCallback. selectStation and the dropdown use the same
     * index into this list and into stationNames.
     */
    private List<RadioInfo2> stations = null;
    /**
     * Index in stations of the genre whose items were last requested. CustomGenreCallback compares
     * each reply's query with this genre's id to drop stale replies.
     */
    private int selectedIndex;
    /**
     * The list passed to the adapter. Sublabel updates change items inside it in place and then
     * hand it to the adapter again.
     */
    private List<CustomRadioItem> customItems; //original items

    // callbacks
    GenreListCallback     genreListCallback = null;
    CustomGenreCallback   genreResultCallback = null;
    ArtistNameCallback    artistNameCallback = null;
    RowClickHandler       rowClickListener = null;
    ActionClickHandler    actionClickListener = null;

    // adapter
    private AlbumListAdapter adapter;

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // INITIALIZATION
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    private List<String> toNameList(List<RadioInfo2> stations)
    {
        // Returns null, not an empty list, when there are no stations. Null entries are skipped,
        // so the result may be shorter than the input.
        if (stations == null || stations.size() == 0) return null;

        List<String> names = new ArrayList<String>();
        for (int index=0; index < stations.size(); index++)
        {
            RadioInfo2 station = stations.get(index);
            if (station == null) continue;
            names.add(station.name);
        }

        return names;
    }

    private void updateDialogOptions(CustomRadioItem item)
    {
        // Decides the dialog's favorite state from cached favorites only. Option slot 0 is shown
        // when the item is a favorite, and slot 1 when it is not or when nothing is cached.
        List<FavoriteItem> favorites = JalsaLinApi.readCachedFavoriteStations(selectedUUID);
        if (favorites == null || favorites.size() == 0)
        {
            // no favorites
            setOptionsVisible(false, 0);
            setOptionsVisible(true,  1);
            return;
        }

        boolean bFound  = false;
        for (int index=0; index < favorites.size(); index++)
        {
            FavoriteItem favorite = favorites.get(index);
            // An item counts as a favorite only when its extraId and the favorite's typeFilter
            // both contain ARTIST, ignoring case, and its trackId equals the favorite's artistId.
            // Items of other types always fall through to slot 1.
            if (item.extraId.toUpperCase().contains("ARTIST") && favorite.typeFilter.toUpperCase().contains("ARTIST"))
            {
                if (item.trackId.equals(favorite.artistId))
                {
                    bFound = true;
                    break;
                }
            }
        }

        if (bFound)
        {
            // loaded favorites and this is a favorite
            setOptionsVisible(true, 0);
            setOptionsVisible(false,  1);
        }
        else
        {
            // loaded favorites and this is not a favorite
            setOptionsVisible(false, 0);
            setOptionsVisible(true,  1);
        }
    }

    /**
     * Fetches the favorites again and, on success, reruns updateDialogOptions and shows the dialog
     * again. The dialog stays usable with the cache-based options until the reply arrives.
     */
    private void loadAndShowOptions(final CustomRadioItem item)
    {
        JalsaLinApi.ListListener favoritesCallback = new JalsaLinApi.ListListener()
        {
            @Override
            public void onSuccess(List objList, boolean bFromCache)
            {
                // If the dialog exists but the user has already closed it, the reply is ignored so
                // the dialog does not pop back up.
                if (dlgSongOptions != null && !dlgSongOptions.isShowing()) return;

                updateDialogOptions(item);
                showDlg(listContainer);
            }

            @Override
            public void onFailure(Throwable error) { }
        };

        // read favorites
        JalsaLinApi.fetchFavoriteStations(selectedUUID, 999, 0, false, favoritesCallback);
    }

    /**
     * Cached genres are used synchronously. Otherwise the page waits for GenreListCallback, which
     * builds the names and selects the first genre in the same way.
     */
    private void loadStations()
    {
        stations = JalsaLinApi.readCachedRadioGenres();
        if (stations == null || stations.size() == 0)
        {
            if (genreListCallback == null) genreListCallback = new GenreListCallback();
            JalsaLinApi.fetchCustomRadioGenres(false, genreListCallback);
            return;
        }

        stationNames = toNameList(stations);
        selectedText.setText(stationNames.get(0));
        selectStation(0);
    }

    private void rotateArrow(boolean bExpand)
    {
        // Expanding turns the arrow from 0 to 180 degrees about its centre, and collapsing turns
        // it from 180 to 360. setFillAfter keeps the final pose, so the arrow stays flipped while
        // the popup is open.
        RotateAnimation anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        if (!bExpand) anim = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        anim.setDuration(100);
        anim.setFillAfter(true);
        arrowIcon.startAnimation(anim);
    }

    /**
     * Out-of-range or empty input does nothing: no loading indicator and no request.
     */
    private void selectStation(int index)
    {
        if (stations == null || stations.size() == 0) return;
        if (index < 0 || index >= stations.size()) return;

        // Set before the request is sent, so only the reply for this genre passes the query check
        // in CustomGenreCallback.
        selectedIndex = index;
        selectedText.setText(stationNames.get(index));

        String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____");
        showLoading(msg, true, 10000);

        if (genreResultCallback == null)
        {
            genreResultCallback = new CustomGenreCallback();
        }
        // Every genre request shares one CustomGenreCallback. If the user switches genres twice
        // quickly, the earlier reply is discarded by the query check.
        JalsaLinApi.fetchCustomByGenre(stations.get(index).id, true, genreResultCallback);
    }

    /**
     * Called only after a non-cached item list arrives. It sends one request for each artist item
     * that still has no sublabel, and each answer comes back keyed by trackId to
     * updateItemSublabel.
     */
    private void fetchArtistSublabels()
    {
        // request artist names that are not known yet
        if (customItems == null || customItems.size() <= 0) return;

        for (int index=0; index < customItems.size(); index++)
        {
            CustomRadioItem item = customItems.get(index);
            if (!item.extraId.toUpperCase().contains("ARTIST")) continue;
            if (item.trackArtist != null && item.trackArtist.length() > 0) continue;

            if (artistNameCallback == null) artistNameCallback = new ArtistNameCallback();
            JalsaLinApi.fetchArtistSublabel(item.trackId, false, artistNameCallback);
        }
    }

    /**
     * Runs before the list is given to the adapter, so names already cached appear in the first
     * render without a network request.
     */
    private void loadCachedSublabels()
    {
        if (customItems == null || customItems.size() <= 0) return;

        for (int index=0; index < customItems.size(); index++)
        {
            CustomRadioItem item = customItems.get(index);
            if (!item.extraId.toUpperCase().contains("ARTIST")) continue;
            if (item.trackArtist != null && item.trackArtist.length() > 0) continue;

            String artist = JalsaLinApi.readCachedArtistSublabel(item.trackId);
            if (!StringUtils.isEmpty(artist))
            {
                item.trackArtist = artist;
                customItems.set(index, item);
            }
        }
    }

    /**
     * The cast assumes the host activity is an AlarmMusicSelectActivity. Any other host would
     * throw ClassCastException. The row handler calls this only in alarm mode.
     */
    private void addToAlarm(CustomRadioItem item)
    {
        AlbumInfo alarmInfo = JalsaLinAlbumInfo.convert(item);
        AlarmContextItem contextItem = new AlarmContextItem("jalsaLin", alarmInfo);
        // The alarm entry takes its display name from the converted item's presetName.
        contextItem.setName(((JalsaLinAlbumInfo) alarmInfo).presetName);

        AlarmMusicSelectActivity activity = (AlarmMusicSelectActivity) itemInfo.getFragmentActivity();
        activity.saveAlarmContext(contextItem);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // UI INITIALIZATION
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void bindSlots()
    {
        // The search page is pushed with this page's itemInfo, so it keeps the same context, such
        // as alarm mode.
        searchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                JalsaLinSearch page = new JalsaLinSearch();
                page.setItemInfo(itemInfo);
                FragmentNavigator.replaceFragment(JalsaLinCustomRadio.this, page, true);
            }
        });

        backButton.setOnClickListener(v -> FragmentNavigator.popBackStack(JalsaLinCustomRadio.this));

        // The row and action handlers are created once and attached to the adapter built in
        // initView, so bindSlots must run after initView.
        if (rowClickListener == null) rowClickListener = new RowClickHandler();
        adapter.setRowClickListener(rowClickListener);
        if (actionClickListener == null) actionClickListener = new ActionClickHandler();
        adapter.setActionListener(actionClickListener);

        dropdownLayout.setOnClickListener(new View.OnClickListener()
        {
            @TargetApi(19)
            @Override
            public void onClick(View v)
            {
                int left = dropdownLayout.getLeft();
                int rrheight = listContainer.getHeight();

                int[] location = new int[2];
                dropdownLayout.getLocationOnScreen(location);
                int yTop = location[1];
                int yBot = yTop + dropdownLayout.getHeight();

                // clicked on the dropdown
                if (v == dropdownLayout)
                {
                    if (dropdown == null)
                    {
                        // The popup is as wide as the dropdown row and five sixths as tall as the
                        // list container. For example, a 600 px container gives a 500 px popup.
                        dropdown = new DropdownPopup(itemInfo.getFragmentActivity(), dropdownLayout.getWidth(), rrheight*5/6);
                        // Every close path ends here, whether by item tap, second tap or outside
                        // touch. It restores the collapsed background, hides the overlay and turns
                        // the arrow back.
                        dropdown.setOnDismissListener(new PopupWindow.OnDismissListener()
                        {
                            @Override public void onDismiss()
                            {
                                dropdownLayout.setBackgroundResource(DrawableIds.dropdownBackground);
                                overlay.setVisibility(View.GONE);
                                rotateArrow(false);
                            }
                        });
                        dropdown.setItems(stationNames);
                        dropdown.setSelectedIndex(0);
                        dropdown.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                            {
                                // The popup's click position is treated as one more than the
                                // station index, so position 1 selects stations.get(0) and
                                // position 0 maps to -1.
                                int objectIndex = position - 1;
                                // Choosing the genre already shown just closes the popup without
                                // fetching again.
                                if (selectedIndex == objectIndex)
                                {
                                    dropdown.setSelectedIndex(objectIndex);
                                    dropdown.dismiss();
                                    return;
                                }
                                // Out-of-range positions are ignored and leave the popup open.
                                if (objectIndex < 0 || objectIndex >= stations.size())
                                {
                                    return;
                                }

                                dropdown.setSelectedIndex(objectIndex);
                                dropdown.dismiss();
                                selectStation(objectIndex);
                            }
                        });
                    }

                    if (!dropdown.isShowing())
                    {
                        overlay.setVisibility(View.VISIBLE);
                        // The names are set again on each open because GenreListCallback may have
                        // replaced stationNames after the popup was built.
                        dropdown.setItems(stationNames);
                        dropdown.setSelectedIndex(selectedIndex);
                        dropdown.showAsDropDown(dropdownLayout, 0, 0, 0);

                        dropdownLayout.setBackgroundResource(DrawableIds.dropdownBackgroundExpanded);
                        rotateArrow(true);
                    }
                    else
                    {
                        // A second tap on the row closes the open popup. Its dismiss listener then
                        // also restores the background and arrow.
                        overlay.setVisibility(View.GONE);
                        dropdown.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void initUtils()
    {
        // The page background is set before super.initUtils runs.
        rootView.setBackgroundColor(ThemeColors.pageBackground);

        super.initUtils();

        int pressedColor = resources.getColor(ColorIds.iconPressed);
        int defaultColor = resources.getColor(ColorIds.iconDefault);
        // The back icon is tinted with a state list, so it shows pressedColor while pressed and
        // defaultColor otherwise.
        ColorStateList colorList = DrawableTextUtils.createPressedColorList(pressedColor, defaultColor);
        Drawable icon = DrawableTextUtils.mutateCopy(resources.getDrawable(DrawableIds.backIcon));
        icon = DrawableTextUtils.tintWithColorList(icon, colorList);
        // The background is set only when both the button and the tinted drawable exist.
        if (backButton != null && icon != null)
        {
            backButton.setBackground(icon);
        }

    }

    @Override
    public void initView()
    {
        rootView = cview.findViewById(ResourceIds.rootLayout);
        backButton = (Button)cview.findViewById(ResourceIds.backButton);

        titleText = (TextView)cview.findViewById(ResourceIds.titleText);
        titleText.setTextColor(ThemeColors.titleColor);
        titleText.setText(DrawableTextUtils.getDisplayString("jalsalin_Custom_Radio"));

        searchButton = (Button)cview.findViewById(ResourceIds.searchButton);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setBackgroundResource(DrawableIds.searchIcon);

        gridView = (PTRGridView)cview.findViewById(ResourceIds.gridView);
        // The grid has side padding equal to the grid spacing and horizontal gaps of that spacing
        // between columns. Vertical spacing is set to zero.
        gridView.setPadding(resources.getDimensionPixelSize(DimenIds.gridSpacing), 0, resources.getDimensionPixelSize(DimenIds.gridSpacing), 0);
        gridView.getRefreshableView().setVerticalSpacing(0);
        gridView.getRefreshableView().setHorizontalSpacing(resources.getDimensionPixelSize(DimenIds.gridSpacing));

        dropdownLayout = (RelativeLayout)cview.findViewById(ResourceIds.dropdownLayout);
        selectedText = (TextView) cview.findViewById(ResourceIds.selectedText);
        selectedText.setTextColor(Color.WHITE);
        arrowIcon = (ImageView)cview.findViewById(ResourceIds.arrowIcon);

        listContainer = (RelativeLayout)cview.findViewById(ResourceIds.listContainer);

        overlay = cview.findViewById(ResourceIds.overlay);
        // The overlay starts hidden and is shown only while the dropdown popup is open.
        overlay.setVisibility(View.GONE);

        adapter = new AlbumListAdapter(this);
        // In alarm mode the adapter hides the per-row buttons, so only row taps, which add the
        // alarm, are available.
        adapter.setHideButtons(bAlarmMode);
        gridView.setAdapter(adapter);

        // Runs last because loadStations writes to selectedText and may trigger an adapter update
        // through selectStation.
        loadStations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        showContentView(true);
        // The view is built and wired only once. Later calls return the cached cview with its
        // listeners and loaded data kept.
        if (cview == null)
        {
            cview = inflater.inflate(LayoutIds.customRadioPage, null);
            // The order matters: initView finds the views, bindSlots attaches listeners to them,
            // and initUtils styles them.
            initView();
            bindSlots();
            initUtils();
            initPageView(cview);
        }
        return cview;
    }

    @Override
    public void update(Observable observable, Object data)
    {
        super.update(observable, data);

        if (data instanceof MessageMenuObject)
        {
            if (((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE)
            {
                // When the fragment is hidden, the list is redrawn through the handler after the
                // current notification returns. Rows that depend on playback state, such as
                // isStationPlaying, can then refresh.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (adapter != null) adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // LOAD DATA
    // ///////////////////////////////////////////////////////////////////////////////////////////////

    class GenreListCallback implements JalsaLinApi.ListListener<RadioInfo2>
    {
        @Override
        public void onFailure(Throwable error)
        {
            // No genres means no dropdown. The page shows only the no-results label.
            dropdownLayout.setVisibility(View.GONE);
            String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results");
            setLabelVisibility(cview, true, msg);
        }

        @Override
        public void onSuccess(List<RadioInfo2> objList, boolean bFromCache)
        {
            if (objList == null || objList.size() == 0)
            {
                dropdownLayout.setVisibility(View.GONE);
                String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results");
                setLabelVisibility(cview, true, msg);
                return;
            }

            // set stations
            dropdownLayout.setVisibility(View.VISIBLE);
            setLabelVisibility(cview, false, null);
            // The fetched list replaces stations, and the first genre is shown and requested at
            // once.
            stations = objList;

            stationNames = toNameList(stations);
            selectedText.setText(stationNames.get(0));
            selectStation(0);
        }
    }


    class CustomGenreCallback implements JalsaLinApi.ResultListener<CustomRadioItem, String>
    {
        @Override
        public void onFailure(String query, Throwable error)
        {
            // Ignores failures for a genre that is no longer selected. Otherwise it clears the
            // grid, shows the no-results label, closes the loading dialog and shows a failure
            // toast.
            if (!query.equals(stations.get(selectedIndex).id)) return;

            adapter.setAlbums(null);
            customItems = null;
            String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results");
            setLabelVisibility(cview, true, msg);
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Fail");
            ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true, msg);
        }

        @Override
        public void onSuccess(String query, List<CustomRadioItem> objList, boolean bFromCache)
        {
            if (!query.equals(stations.get(selectedIndex).id)) return;

            // An empty result clears the grid and shows no-results like a failure, but without the
            // toast.
            if (objList == null || objList.size() == 0)
            {
                adapter.setAlbums(null);
                customItems = null;
                String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results");
                setLabelVisibility(cview, true, msg);
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                return;
            }

            customItems = objList;
            // Cached sublabels are filled in before the adapter gets the list. Only a fresh
            // network list triggers per-artist fetches, because a cached list was already handled
            // when it was first loaded.
            loadCachedSublabels();
            adapter.setAlbums(customItems);
            if (!bFromCache) fetchArtistSublabels();

            setLabelVisibility(cview, false, null);
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }
    }

    class ArtistNameCallback implements JalsaLinApi.KeyedResultListener<String>
    {
        @Override
        public void onFailure(Throwable error, String key)
        {

        }

        @Override
        public void onSuccess(String key, String name, boolean bFromCache)
        {
            // Empty names are dropped so an earlier label is not blanked.
            if (StringUtils.isEmpty(name)) return;
            updateItemSublabel(key, name);
        }
    }

    /**
     * Every item whose trackId matches the key gets the name, so duplicate entries are all
     * updated. The whole list is then pushed to the adapter again, once per name that arrives.
     */
    private void updateItemSublabel(String key, String name)
    {
        if (customItems == null || customItems.size() == 0) return;

        for (int index=0; index < customItems.size(); index++)
        {
            CustomRadioItem item = customItems.get(index);
            if (!item.trackId.equals(key)) continue;

            item.trackArtist = name;
            customItems.set(index, item);
        }

        // update
        adapter.setAlbums(customItems);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // CLICK HANDLERS
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    class RowClickHandler implements BaseListAdapter.RowClickListener<CustomRadioItem>
    {
        /**
         * Checks run in a fixed order: alarm mode first, then the account's custom-radio flag,
         * then whether this station is already playing. Only artist items reach playback, and
         * other types do nothing.
         */
        @Override
        public void onRowClick(int index, List<CustomRadioItem> objList)
        {
            // for this item, add to alarm
            CustomRadioItem item = objList.get(index);
            if (item == null) return;

            if (bAlarmMode)
            {
                addToAlarm(item);
                return;
            }

            NIHeartRadioGetUserInfoItem userInfoItem = JalsaLinSession.getInstance().getCurrentUserInfo();
            // When the current user's customRadio value is the string "0", a dialog is shown
            // instead of playing.
            if (userInfoItem != null && userInfoItem.customRadio.equals("0"))
            {
                showExplicitContentDialog();
                return;
            }

            // this item is already playing
            if (isStationPlaying(item.trackId))
            {
                // Tapping the station already playing only calls showTimedLoading(false) and does
                // not restart it.
                showTimedLoading(false);
                return;
            }

            if (item.extraId.toUpperCase().contains("ARTIST"))
            {
                SourceItemBase sourceItem = new SourceItemBase();
                sourceItem.Name = item.extraName;
                sourceItem.Source = "jalsaLin";
                // The source's search URL is built by inserting the item's trackId into the
                // endpoint format.
                sourceItem.SearchUrl = String.format(ApiEndpoints.getSearchUrlFormat(), item.trackId);
                sourceItem.isRadio = false;
                sourceItem.Quality = "0";
                sourceItem.hasMedia = false;

                NIHeartRadioGetUserInfoItem iHeartUserInfo = JalsaLinSession.getInstance().getCurrentUserInfo();
                // The source is marked as logged in, with the user's name as userID, only when the
                // session message is exactly "Auto_Define". In all other cases isLogin is 0.
                if (iHeartUserInfo != null && iHeartUserInfo.msg != null && iHeartUserInfo.msg.equals("Auto_Define"))
                {
                    sourceItem.isLogin = 1;
                    sourceItem.userID = iHeartUserInfo.name;
                }
                else
                {
                    sourceItem.isLogin = 0;
                }

                // The item is recorded under "Recently played" before playback starts.
                MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(item));
                // Playback receives a one-element list holding a new AlbumInfo, started at index
                // 0. The artist details travel in sourceItem.
                QueueActions.playAlbumList(sourceItem, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
                showTimedLoading(true);
            }
        }
    }

    class ActionClickHandler implements BaseListAdapter.ActionClickListener<CustomRadioItem>
    {
        @Override
        public void onActionClick(int index, List<CustomRadioItem> objList)
        {
            // convert items to album info
            List<AlbumInfo> aInfos = new ArrayList<AlbumInfo>();
            for (int objIndex = 0; objIndex < objList.size(); objIndex++)
            {
                aInfos.add(JalsaLinAlbumInfo.convert(objList.get(objIndex)));
            }

            setAlbumInfos(aInfos, index);
            setWiiMFavorite(true);

            // check if this is in the favorites before showing the dialog
            CustomRadioItem item = objList.get(index);
            // The options are first set from the cache and the dialog is shown at once.
            // loadAndShowOptions then refreshes them and shows the dialog again after the
            // favorites fetch succeeds.
            updateDialogOptions(item);
            loadAndShowOptions(item);
            hidePresetOption();
            showDlg(listContainer);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // PLAYBACK OPTIONS
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void optionFavorite()
    {
        // The method does nothing unless the options dialog is available, since the target album
        // is read from the dialog's list and position.
        if (!hasMoreDialog()) return;

        // get the selected album
        AlbumInfo info = dlgSongOptions.albumList.get(dlgSongOptions.position);
        // Only jalsaLin entries can be favorited. Anything else returns before the loading
        // dialog appears.
        if (info == null || !(info instanceof JalsaLinAlbumInfo)) return;

        String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Adding____");
        showLoading(msg, true, 5000);

        JalsaLinAlbumInfo iAlbumInfo = (JalsaLinAlbumInfo) info;
        // The station id is looked up from the item's trackId, and RadioStationCallback continues
        // from there. Without a CustomRadioItem, the loading dialog is closed at once.
        if (iAlbumInfo.CustomRadioItem != null)
        {
            if (radioCallback == null) radioCallback = new RadioStationCallback();
            JalsaLinApi.fetchRadioStationId(((JalsaLinAlbumInfo) info).CustomRadioItem.trackId, null, null, radioCallback);
        }
        else
        {
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }
    }

    @Override
    public void optionUnfavorite()
    {
        // Mirrors optionFavorite: guarded by the dialog, limited to jalsaLin entries, with a
        // loading indicator while the request runs.
        if (!hasMoreDialog()) return;

        AlbumInfo info = dlgSongOptions.albumList.get(dlgSongOptions.position);
        if (info == null || !(info instanceof JalsaLinAlbumInfo)) return;

        String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Deleting____");
        showLoading(msg, true, 5000);

        CustomRadioItem nihItem = ((JalsaLinAlbumInfo) info).CustomRadioItem;
        if (nihItem != null)
        {
            // The live station id is resolved from the artist trackId before updateStation is
            // called with "CR". Without a CustomRadioItem, the loading dialog is closed at once.
            String stationId = findLiveIdByArtist(nihItem.trackId);
            if (selectionListener == null) selectionListener = new NumberSelectionListener();
            JalsaLinApi.updateStation("CR", stationId, selectionListener);
        }
        else
        {
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }
    }
}
