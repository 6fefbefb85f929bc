/*
 * Lists the radio stations of one genre, either handed in through setStations or fetched by the
 * first genre id of the tag given to setGenreTag. Tapping a station builds a source item that
 * points at the station's track URL. In alarm mode that item is passed to the alarm activity;
 * otherwise it is added to the recently played list and playback starts. Each row's action opens
 * an options dialog for that station. onCreateView builds the view once, and onActivityCreated
 * decides between showing the given stations and requesting them through StationCallback, which
 * retries failed requests.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.RhapsodyApiUrls;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.ListCallback;
import app.rhapsody.MusicServiceAccounts;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.ui.nav.FragmentNavigator;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.Station;
import com.galsaza.model.rhapsody.Tag;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import app.rhapsody.adapter.StationAdapter;
import app.cache.MusicDirectoryCache;
import app.login.PlayListBuilder;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;
import ui.ViewUtils;
import listinfo.ListInfoItem;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

/**
 *
 *  Rhapsody 电台列表界面
 *
 */
public class FragRhapsodyStations extends FragRhapsodyBase {

    private StationAdapter stationAdapter;

    View headerView;
    private Button backButton;
    private TextView titleText;
    private Button searchButton;

    private List<Station> stations = null;
    private Tag genreTag = null;

    public void setStations(List<Station> list) {
        this.stations = list;
    }

    public void setGenreTag(Tag tag) {
        genreTag = tag;
    }

    @Override
    public void bindSlots() {
        super.bindSlots();

        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An expired subscription stops the tap before anything is built or played.
                if (checkSubscriptionExpired())
                    return;
                // Position 0 of the pull-to-refresh list maps to -1 and is skipped, so position 1
                // reads the first station.
                position = position - 1;
                if (position < 0 || position >= stations.size()) {
                    return;
                }
                Station station = stations.get(position);
                TorrariaSourceItem sourceItem = new TorrariaSourceItem();
                // The shown name gets a suffix, e.g. a station named "Jazz" becomes "Jazz
                // Station".
                sourceItem.Name = station.name + " Station";
                sourceItem.Source = getSourceName();
                sourceItem.loginUserName = MusicServiceAccounts.getInstance().getLoginInfo(selectedUUID, getSourceName()).username;
                // The station id is put into the station-tracks URL template; this URL is what
                // playback, the recent list and an alarm all use.
                sourceItem.SearchUrl = String.format(RhapsodyApiUrls.getStationTracksUrl(), station.id);
                sourceItem.isRadio = false;
                // In alarm mode the station's large image is copied as the cover, and the item
                // goes to the alarm screen without being played or added to the recent list.
                if (bAlarmMode) {
                    if (station.images != null)
                        sourceItem.PicUrl = station.images.large;
                    setAlarm(sourceItem);
                    return;
                }
                RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
                // Only the "Auto_Define" message marks the user as logged in, copying the username
                // into userID; a missing user info or any other message sets isLogin to 0.
                if (userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define")) {
                    sourceItem.isLogin = 1;
                    sourceItem.userID = userInfo.username;
                } else {
                    sourceItem.isLogin = 0;
                }
                // add to recent play list
                MusicDirectoryCache.getInstance().saveList("Recently played", "favorite",
                        PlayListBuilder.INSTANCE.buildRhapsodyList(station.covert2PlayItem(), sourceItem.SearchUrl));
                // Playback starts from index 0 of a one-element list holding a blank AlbumInfo,
                // with the station given by the source item.
                QueueActions.playAlbumList(sourceItem, Arrays.asList(new AlbumInfo[]{
                        new AlbumInfo()}), 0);
                showLoadingIndicator(true);
            }
        });
    }

    /*
     * 初始化 工具方法
     */
    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.initRootView(cview, true);
        updateTheme();
    }

    private void updateTheme() {
    }


    /*
     * 初始化 视图相关
     */
    @Override
    public void initView() {
        headerView = cview.findViewById(ResourceIds.headerView);
        headerView.setVisibility(View.VISIBLE);
        backButton = (Button) cview.findViewById(ResourceIds.backButton);
        titleText = (TextView) cview.findViewById(ResourceIds.titleText);
        searchButton = (Button) cview.findViewById(ResourceIds.rightButton);
        // INVISIBLE keeps the button's space in the header, and it stays wired to open search even
        // though it cannot be seen.
        searchButton.setVisibility(View.INVISIBLE);

        initPageView(cview);

        listView = (PTRListView) cview.findViewById(ResourceIds.listView);
        stationAdapter = new StationAdapter(this);
        // In alarm mode the per-row action is hidden, so the options dialog cannot be opened
        // there.
        stationAdapter.setActionHidden(bAlarmMode);
        stationAdapter.setOnStationActionListener(stationSelectListener);
        listView.setAdapter(stationAdapter);

        listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(StringIds.dividerColor)));
        listView.getRefreshableView().setDividerHeight(2);

        // The title is shown only when a genre tag was set, e.g. "Rock" followed by the localized
        // word for stations.
        if (genreTag != null) {
            titleText.setText(genreTag.name + " " + DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Stations"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty banner is shown at once and stays until a non-empty response arrives. A
        // request is made only if the tag has at least one genre; otherwise the banner remains.
        if (stations == null || stations.size() == 0) {
            String empty_message = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_No_stations_are_available_for_this_genre_");
            setBannerText(cview, true, empty_message);
            if (genreTag != null && genreTag.genres != null && genreTag.genres.size() > 0) {
                if (stationCallback == null) {
                    stationCallback = new StationCallback();
                }
                RhapsodyApi.getStations(genreTag.genres.get(0).id, stationCallback);
            }
        } else {
            setBannerText(cview, false, null);
            stationAdapter.setStations(stations);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.fragListPage, null);
            this.initView();
            this.bindSlots();
            this.initUtils();
        }

        return cview;
    }

    /**
     * Converts every station in the adapter's list to album info, marks the tapped index, then
     * fills and shows the options dialog for that station. index must lie inside list, as it is
     * read without a check.
     */
    StationAdapter.OnStationActionListener stationSelectListener = new StationAdapter.OnStationActionListener() {

        @Override
        public void onStationAction(int index, List<Station> list) {
            if (list == null || list.size() == 0)
                return;
            List albumInfo = new ArrayList<>();
            for (Station item : list) {
                albumInfo.add(RhapsodyAlbumInfo.convert(item));
            }
            setAlbumInfos(albumInfo, index);
            updateStationOptions(list.get(index));
            showStationOptions(list.get(index));
            showDlg(cview);
        }
    };

    /**
     * When a fragment-hide message arrives, the station rows are redrawn on the handler's thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        //收到FragmentHide通知
        if (data instanceof MessageMenuObject && ((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
            if (handler != null) {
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

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == backButton) {
                FragmentNavigator.popBackStack(FragRhapsodyStations.this);
            } else if (v == searchButton) {
                FragmentNavigator.replaceFragment(FragRhapsodyStations.this, new FragRhapsodySearch(), true);
            }
        }
    };

    StationCallback stationCallback = null;

    /**
     * Delivers stations fetched for the current genre and re-requests on failure. The same
     * instance is reused, so failCount runs across retries.
     */
    class StationCallback implements ListCallback {

        private int failCount;

        @Override
        public void onSuccess(List list) {
            // The banner follows the result, but the list is stored and handed to the adapter even
            // when it is null or empty.
            failCount = 0;
            if (list == null || list.size() == 0) {
                String empty_message = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_No_stations_are_available_for_this_genre_");
                setBannerText(cview, true, empty_message);
            } else {
                setBannerText(cview, false, null);
            }
            stations = list;
            stationAdapter.setStations(stations);
        }

        @Override
        public void onError(Throwable t) {
            // Counting the first request, three tries are made: failures 1 and 2 re-request, and
            // failure 3 stops without changing the banner set in onActivityCreated.
            if (++failCount >= 3) {
                return;
            }
            if (stationCallback == null) {
                stationCallback = new StationCallback();
            }
            // Retries use the first genre id again, the same one as the first request.
            RhapsodyApi.getStations(genreTag.genres.get(0).id, stationCallback);
        }
    }

    /**
     * Wraps the station's search URL, name and cover into an alarm context and hands it to the
     * hosting activity. The cast means this only works when the page is hosted by
     * AlarmMusicSelectActivity; any other activity throws ClassCastException.
     */
    private void setAlarm(SourceItemBase aItem) {
        ListInfoItem info = new ListInfoItem();
        info.searchUrl = aItem.SearchUrl;

        AlarmContextItem contextItem = new AlarmContextItem(getSourceName(), info);
        contextItem.setName(aItem.Name);
        contextItem.setAlbum_Cover(aItem.PicUrl);
        ((AlarmMusicSelectActivity) getActivity()).saveAlarmContext(contextItem);
    }

}
