/*
 * Presents live radio for the JalsaLin source in two levels: a dropdown of entries read from the
 * live-radio genre list, and a grid of stations fetched for the selected entry. loadLiveRadioList
 * fills liveRadioItems from cache or the network, then initStationNames selects entry 0.
 * selectStation records currentIndex and fetches that entry's stations into stationAdapter.
 * Tapping a station either plays it or saves it as an alarm. The action button opens an options
 * dialog whose favorite and unfavorite items depend on the cached favorites. onCreateView runs
 * initView, bindSlots and initUtils once, in that order, because each step relies on views and the
 * adapter assigned by the one before.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.galsaza.view.alarm.AlarmMusicSelectActivity;

import popup.DropdownPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import app.config2.ThemeColors;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import app.iheart.items.FavoriteItem;
import app.iheart.items.LiveRadioItem;
import app.iheart.items.RadioInfo2;
import app.ui.nav.FragmentNavigator;
import app.parser.ApiEndpoints;
import app.parser.JalsaLinApi;
import app.login.PlayListBuilder;
import app.cache.MusicDirectoryCache;
import app.jalsalin.JalsaLinSession;
import app.upnp.QueueActions;
import app.adapter2.BaseListAdapter;
import app.adapter2.StationAdapter;
import app.util.DrawableTextUtils;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

public class JalsaLinLiveRadio extends JalsaLinBase {

    private Button backButton = null;

    private Button searchButton = null;

    private TextView titleText = null;

    private RelativeLayout dropdownAnchor = null;

    private TextView selectedText = null;

    private ImageView arrowView = null;

    /**
     * Created on the first dropdown tap and reused afterwards; its dismiss listener resets the
     * anchor background, the overlay and the arrow.
     */
    private DropdownPopup dropdownPopup = null;

    View dropdownOverlay;

    private RelativeLayout dialogAnchor = null;

    View headerView;

    /**
     * Parallel to liveRadioItems: stationNames.get(i) holds the imageUrl of liveRadioItems.get(i),
     * and that value is both the fetch key and the label shown.
     */
    private List<String> stationNames = null;

    private List<RadioInfo2> liveRadioItems = null;

    private List<LiveRadioItem> stationItems = null;

    /**
     * Index of the selected dropdown entry; StationCallback uses it to drop responses for entries
     * that are no longer selected.
     */
    private int currentIndex;

    private StationAdapter stationAdapter = null;

    ItemClickListener itemClickHandler = null;

    ItemLongClickListener itemLongClickHandler = null;

    class ItemClickListener implements BaseListAdapter.RowClickListener<LiveRadioItem> {

        @Override
        public void onRowClick(int pos, List<LiveRadioItem> dataSource) {
            final LiveRadioItem info = dataSource.get(pos);
            if (info == null) {
                return;
            }

            if (bAlarmMode) {
                addToAlarm(info);
            } else {
                if (isStationPlaying(info.trackId)) {
                    showTimedLoading(false);
                    return;
                }

                // Describes the stream for the player: the URL comes from the live-radio format
                // filled with trackId, and the item is flagged as radio without media.
                SourceItemBase source = new SourceItemBase();
                source.Name = info.trackName;
                source.Source = "jalsaLin";
                source.SearchUrl = String.format(ApiEndpoints.getLiveRadioUrlFormat(), info.trackId);
                source.isRadio = true;
                source.Quality = "0";
                source.hasMedia = false;
                NIHeartRadioGetUserInfoItem ui = JalsaLinSession.getInstance().getCurrentUserInfo();
                // The login flag and user id are sent only when the session's user info has msg
                // equal to "Auto_Define"; null info or any other msg sends isLogin 0 with no user
                // id.
                if (ui != null && ui.msg != null && ui.msg.equals("Auto_Define")) {
                    source.isLogin = 1;
                    source.userID = ui.name;
                } else {
                    source.isLogin = 0;
                }

                //and add to Recently
                MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite",
                        PlayListBuilder.INSTANCE.buildJalsaLinList(info));

                //play
                QueueActions.playAlbumList(source, Arrays.asList(new AlbumInfo[] {new AlbumInfo()}), 0);

                showTimedLoading(true);
            }
        }
    }

    class ItemLongClickListener implements BaseListAdapter.ActionClickListener<LiveRadioItem> {

        @Override
        public void onActionClick(int pos, List<LiveRadioItem> dataSource) {
            List<AlbumInfo> list = new ArrayList<>();
            for (int i = 0; i < dataSource.size(); i++) {
                AlbumInfo ai = JalsaLinAlbumInfo.convert(dataSource.get(i));
                list.add(ai);
            }
            setAlbumInfos(list, pos);
            setWiiMFavorite(true);

            LiveRadioItem info = dataSource.get(pos);
            // The menu is set from cached favorites at once; loadAndShowOptions then refreshes it
            // again once the favorites fetch returns.
            refreshFavoriteMenu(info);
            loadAndShowOptions(info);

            hidePresetOption();
            showDlg(dialogAnchor);
        }
    }

    /**
     * Returns null for a null or empty list; otherwise one imageUrl per non-null item, in list
     * order.
     */
    private List<String> extractStationNames(List<RadioInfo2> liveRadioItems) {
        if (liveRadioItems == null || liveRadioItems.size() == 0) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < liveRadioItems.size(); i++) {
            RadioInfo2 item = liveRadioItems.get(i);
            if (item != null) {
                names.add(item.imageUrl);
            }
        }
        return names;
    }

    private void refreshFavoriteMenu(LiveRadioItem item) {
        // Example: subtitle "Live", a cached favorite with stationType "lr" and liveId equal to
        // trackId gives exist true, which shows option 0 and hides option 1; an empty or missing
        // cache shows only option 1.
        List<FavoriteItem> favorites = JalsaLinApi.readCachedFavoriteStations(selectedUUID);
        if (favorites == null || favorites.size() == 0) {
            setOptionsVisible(false, 0);
            setOptionsVisible(true, 1);
            return;
        }

        // a live station counts as a favorite when a stored "LR" entry carries its id
        boolean exist = false;
        for (int i = 0; i < favorites.size(); i++) {
            FavoriteItem f = favorites.get(i);
            // Both tests use toUpperCase, so "live" and "Lr" match as well.
            if (item.subtitle.toUpperCase().contains("LIVE") && f.stationType.toUpperCase().contains("LR")) {
                if (item.trackId.equals(f.liveId)) {
                    exist = true;
                    break;
                }
            }
        }

        setOptionsVisible(exist, 0);
        setOptionsVisible(!exist, 1);
    }

    private void loadAndShowOptions(LiveRadioItem item) {
        // Failures are ignored, so the menu keeps the state set from the cache.
        JalsaLinApi.fetchFavoriteStations(selectedUUID, 999, 0, false, new JalsaLinApi.ListListener() {
            @Override
            public void onFailure(Throwable ex) {
            }

            @Override
            public void onSuccess5(List items, boolean fromCache) {
                // If the dialog exists but was closed while the request ran, it is left closed; a
                // null dialog still falls through and is shown.
                if (dlgSongOptions != null && !dlgSongOptions.isShowing()) {
                    return;
                }
                refreshFavoriteMenu(item);
                showDlg(dialogAnchor);
            }
        });
    }

    /**
     * Callers pass only a non-empty liveRadioItems. Selecting index 0 starts the first station
     * fetch immediately.
     */
    private void initStationNames() {
        stationNames = extractStationNames(liveRadioItems);
        selectedText.setText(stationNames.get(0));
        selectStation(0);
    }

    LiveRadioCallback liveRadioCallback = null;

    /**
     * Handles the genre list fetch: a failure or an empty result hides the dropdown and shows the
     * no-results label instead of a grid.
     */
    class LiveRadioCallback implements JalsaLinApi.ListListener<RadioInfo2> {

        @Override
        public void onFailure(Throwable ex) {
            dropdownAnchor.setVisibility(View.GONE);
            setLabelVisibility(cview, true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
        }

        @Override
        public void onSuccess5(List<RadioInfo2> list, boolean cached) {
            if (list == null || list.size() == 0) {
                dropdownAnchor.setVisibility(View.GONE);
                setLabelVisibility(cview, true,
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
            } else {
                dropdownAnchor.setVisibility(View.VISIBLE);
                setLabelVisibility(cview, false, null);

                liveRadioItems = list;
                initStationNames();
            }
        }
    }

    private void loadLiveRadioList() {
        // The cached genre list is used when it has entries, and then no request is made; the
        // network fetch runs only when the cache is null or empty.
        liveRadioItems = JalsaLinApi.readCachedLiveRadioGenres();
        if (liveRadioItems != null && liveRadioItems.size() != 0) {
            initStationNames();
            return;
        }
        if (liveRadioCallback == null) {
            liveRadioCallback = new LiveRadioCallback();
        }
        JalsaLinApi.fetchLiveRadioGenres(false, liveRadioCallback);
    }

    /**
     * With fillAfter the arrow keeps its end angle: down turns it 0 to 180 degrees, up turns it
     * 180 to 360, back to its starting orientation, each in 100 ms.
     */
    private void rotateArrow(boolean down) {
        Animation animation;
        if (down) {
            animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(100);
        animation.setFillAfter(true);
        arrowView.startAnimation(animation);
    }

    StationCallback stationCallback = null;

    class StationCallback implements JalsaLinApi.ResultListener<LiveRadioItem, String> {

        @Override
        public void onFailure(String genre, Throwable ex) {
            // Responses arrive per genre key; one for an entry other than
            // stationNames.get(currentIndex) is stale after a newer selection and is dropped
            // without touching the grid.
            String current = stationNames.get(currentIndex);
            if (!current.equals(genre)) {
                return;
            }
            stationAdapter.setItems(null);
            stationItems = null;
            setLabelVisibility(cview, true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true,
                    DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Fail"));
        }

        @Override
        public void onSuccess4(String genre, List<LiveRadioItem> list, boolean cached) {
            String current = stationNames.get(currentIndex);
            if (!current.equals(genre)) {
                return;
            }
            // Both branches close the loading dialog that selectStation opened; an empty list is
            // treated like a failure but shows no toast.
            if (list != null && list.size() != 0) {
                stationItems = list;
                stationAdapter.setItems(stationItems);
                setLabelVisibility(cview, false, null);
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            } else {
                stationAdapter.setItems(null);
                stationItems = null;
                setLabelVisibility(cview, true,
                        DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
                ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            }
        }
    }

    /**
     * Positions outside 0 to size-1 and an empty genre list are ignored, leaving the current
     * selection and grid unchanged.
     */
    private void selectStation(int position) {
        if (liveRadioItems == null || liveRadioItems.size() == 0) {
            return;
        }
        if (position < 0 || position >= liveRadioItems.size()) {
            return;
        }

        // currentIndex is updated before the request so that StationCallback compares the reply
        // against this selection.
        currentIndex = position;
        String target = stationNames.get(position);
        selectedText.setText(target);

        String msg = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____");
        // 10 * 1000L gives a 10000 ms limit on the loading indicator.
        showLoading(msg, true, 10 * 1000L);

        if (stationCallback == null) {
            stationCallback = new StationCallback();
        }

        // The second argument is true here, whereas loadLiveRadioList passes false for the genre
        // list.
        JalsaLinApi.fetchLiveRadioByGenre(liveRadioItems.get(position).imageUrl, true, stationCallback);
    }

    @Override
    public void initView() {
        // Runs first in onCreateView; bindSlots and initUtils dereference the views and the
        // adapter assigned here without null checks.
        headerView = cview.findViewById(ResourceIds.headerLayout);

        backButton = (Button) cview.findViewById(ResourceIds.backButton);

        titleText = (TextView) cview.findViewById(ResourceIds.titleText);
        titleText.setTextColor(ThemeColors.titleTextColor);
        titleText.setText(DrawableTextUtils.getString("jalsalin_Live_Radio"));

        searchButton = (Button) cview.findViewById(ResourceIds.searchButton);
        searchButton.setBackgroundResource(DrawableIds.searchIcon);
        searchButton.setVisibility(View.VISIBLE);

        gridView = (PTRGridView) cview.findViewById(ResourceIds.gridView);
        gridView.setPadding(resources.getDimensionPixelSize(LayoutIds.gridSpacing), 0,
                resources.getDimensionPixelSize(LayoutIds.gridSpacing), 0);
        gridView.getRefreshableView().setVerticalSpacing(0);
        gridView.getRefreshableView().setHorizontalSpacing(resources.getDimensionPixelSize(LayoutIds.gridSpacing));

        dropdownAnchor = (RelativeLayout) cview.findViewById(ResourceIds.dropdownLayout);
        selectedText = (TextView) cview.findViewById(ResourceIds.dropdownText);
        selectedText.setTextColor(Color.WHITE);
        arrowView = (ImageView) cview.findViewById(ResourceIds.dropdownArrow);

        dialogAnchor = (RelativeLayout) cview.findViewById(ResourceIds.contentLayout);
        dropdownOverlay = cview.findViewById(ResourceIds.dropdownMask);
        dropdownOverlay.setVisibility(View.GONE);

        stationAdapter = new StationAdapter(this);
        // In alarm mode the adapter's row buttons are hidden.
        stationAdapter.setHideButtons(bAlarmMode);
        gridView.setAdapter(stationAdapter);

        // Last on purpose: loading may call initStationNames at once from cache, which writes to
        // selectedText and fills stationAdapter.
        loadLiveRadioList();
    }

    @Override
    public void initUtils() {
        // The header colour is set before super.initUtils, which runs with the header view already
        // coloured.
        headerView.setBackgroundColor(ThemeColors.headerBackground);

        super.initUtils();

        ColorStateList color = DrawableTextUtils.createPressedColorList(
                resources.getColor(StringIds.backNormalColor),
                resources.getColor(StringIds.backPressedColor));
        Drawable src = resources.getDrawable(DrawableIds.backIcon);
        // The tint is applied to the result of mutateCopy rather than to the drawable returned by
        // resources, and the background is set only when the back button and the drawable both
        // exist.
        src = DrawableTextUtils.mutateCopy(src);
        src = DrawableTextUtils.tintWithColorList(src, color);
        if (backButton != null && src != null) {
            backButton.setBackground(src);
        }
    }

    @Override
    public void bindSlots() {
        // Opens the search page with the same itemInfo in place of this fragment.
        searchButton.setOnClickListener(v -> {
            JalsaLinBase f = new JalsaLinSearch();
            f.setItemInfo(itemInfo);
            FragmentNavigator.replaceFragment(this, f, true);
        });

        backButton.setOnClickListener(v -> FragmentNavigator.popBackStack(this));

        if (itemClickHandler == null) {
            itemClickHandler = new ItemClickListener();
        }
        stationAdapter.setRowClickListener(itemClickHandler);

        if (itemLongClickHandler == null) {
            itemLongClickHandler = new ItemLongClickListener();
        }
        stationAdapter.setActionListener(itemLongClickHandler);

        dropdownAnchor.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                int x = dropdownAnchor.getLeft();
                int y = dialogAnchor.getHeight();

                int[] location = new int[2];
                dropdownAnchor.getLocationOnScreen(location);
                int height = dropdownAnchor.getHeight();

                if (v == dropdownAnchor) {
                    if (dropdownPopup == null) {
                        // The popup is as wide as the anchor and 5/6 as tall as the content area:
                        // a 1200 px content area gives a 1000 px popup.
                        dropdownPopup = new DropdownPopup(
                                getContext(),
                                dropdownAnchor.getWidth(),
                                dialogAnchor.getHeight() * 5 / 6);
                        dropdownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                dropdownAnchor.setBackgroundResource(DrawableIds.dropdownBackground);
                                dropdownOverlay.setVisibility(View.GONE);
                                rotateArrow(false);
                            }
                        });
                        dropdownPopup.setItems(stationNames);
                        dropdownPopup.setSelectedIndex(0);
                        dropdownPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The popup position is shifted down by one before use: position 1
                                // maps to station index 0, and position 0 gives -1, which fails
                                // the range check and leaves the popup open.
                                int newIndex = position - 1;
                                // Choosing the entry that is already selected just closes the
                                // popup, without refetching.
                                if (currentIndex == newIndex) {
                                    dropdownPopup.setSelectedIndex(newIndex);
                                    dropdownPopup.dismiss();
                                    return;
                                }
                                if (newIndex < 0 || newIndex >= liveRadioItems.size()) {
                                    return;
                                }
                                selectStation(newIndex);
                                dropdownPopup.setSelectedIndex(newIndex);
                                dropdownPopup.dismiss();
                            }
                        });
                    }

                    // Items and selection are reset on every opening because stationNames is
                    // replaced whenever the genre list is reloaded.
                    if (!dropdownPopup.isShowing()) {
                        dropdownOverlay.setVisibility(View.VISIBLE);
                        dropdownPopup.setItems(stationNames);
                        dropdownPopup.setSelectedIndex(currentIndex);
                        dropdownPopup.showAsDropDown(dropdownAnchor, 0, 0, 0);
                        dropdownAnchor.setBackgroundResource(DrawableIds.dropdownBackgroundExpanded);

                        rotateArrow(true);
                    } else {
                        dropdownOverlay.setVisibility(View.GONE);
                        dropdownPopup.dismiss();

                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showContentView(true);
        // The inflated view is cached in cview, so the three init steps run once per fragment
        // instance and later calls return the same view.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragLiveRadio, null);

            initView();
            bindSlots();
            initUtils();

            initPageView(cview);
        }
        return cview;
    }

    private void addToAlarm(LiveRadioItem item) {
        // The cast to JalsaLinAlbumInfo and to AlarmMusicSelectActivity needs the convert result
        // to be that type and this page to be hosted by the alarm selection activity; only the
        // alarm-mode tap reaches here.
        AlbumInfo ai = JalsaLinAlbumInfo.convert(item);

        AlarmContextItem context = new AlarmContextItem("jalsaLin", ai);
        context.setName(((JalsaLinAlbumInfo) ai).presetName);

        AlarmMusicSelectActivity activity = (AlarmMusicSelectActivity) this.itemInfo.getFragmentActivity();
        activity.saveAlarmContext(context);
    }

    @Override
    public void optionFavorite() {
        if (hasMoreDialog()) {
            // The target is the album at the dialog's position, which matches pos because
            // ItemLongClickListener built the whole list.
            AlbumInfo ai = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (ai != null && ai instanceof JalsaLinAlbumInfo) {
                showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Adding____"),
                        true, 5 * 1000L);

                JalsaLinAlbumInfo vai = (JalsaLinAlbumInfo) ai;
                // An entry without a LiveRadioItem cannot be added, so the loading indicator shown
                // for 5000 ms is closed at once.
                if (vai.LiveRadioItem != null) {
                    if (favoriteCallback == null) {
                        favoriteCallback = new FavoriteCallback();
                    }
                    JalsaLinApi.addToFavorites(vai.LiveRadioItem.trackId, favoriteCallback);
                } else {
                    ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                }
            }
        }
    }

    @Override
    public void optionUnfavorite() {
        if (hasMoreDialog()) {
            AlbumInfo ai = dlgSongOptions.albumList.get(dlgSongOptions.position);
            if (ai != null && ai instanceof JalsaLinAlbumInfo) {
                showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Deleting____"),
                        true, 5 * 1000L);

                JalsaLinAlbumInfo vai = (JalsaLinAlbumInfo) ai;
                if (vai.LiveRadioItem != null) {
                    if (selectionListener == null) {
                        selectionListener = new NumberSelectionListener();
                    }
                    // Removal goes by the "LR" type and trackId, the same type and id that
                    // refreshFavoriteMenu checks to mark a station as a favorite.
                    JalsaLinApi.updateStation("LR", vai.LiveRadioItem.trackId, selectionListener);
                } else {
                    ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
                }
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof MessageMenuObject) {
            MessageMenuObject obj = (MessageMenuObject) data;
            if (obj.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                // When a fragment-hide message arrives, the grid is redrawn later through handler,
                // after super.update has handled the message; a null adapter is skipped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stationAdapter != null) {
                            stationAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

}
