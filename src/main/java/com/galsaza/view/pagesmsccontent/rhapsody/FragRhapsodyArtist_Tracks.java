/*
 * Shows an artist's tracks in a list. A tap either starts playback on the selected device or, in
 * alarm mode, saves the tapped track as alarm music. The tap builds a source item whose search URL
 * is the artist's top-tracks query, and the tapped index picks the start track. The adapter
 * reports loaded tracks and an index through loadCallback, which fills and opens the song options
 * dialog for that track. onPause saves the scroll spot and onResume restores it. A fragment-hide
 * message makes the adapter redraw.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.RhapsodyApiUrls;
import app.rhapsody.MusicServiceAccounts;

import app.cache.MusicDirectoryCache;
import app.login.PlayListBuilder;
import app.upnp.QueueActions;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.Artist;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import listinfo.ListInfoItem;

import app.rhapsody.adapter.BaseTrackAdapter;
import app.rhapsody.adapter.TrackAdapter;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.StringIds;

public class FragRhapsodyArtist_Tracks extends FragRhapsodyBase {

    /**
     * Needed by both playback and alarm saving, and taps are ignored while it is null.
     */
    private Artist artist;
    private List<Tracks> tracks;

    private TrackAdapter adapter = null;


    public FragRhapsodyArtist_Tracks() {
        tracks = null;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public void setTracks(List<Tracks> tracks) {
        this.tracks = tracks;
    }

    @Override
    public void bindSlots() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does nothing when there is no artist or when checkSubscriptionExpired
                // returns true.
                if (artist == null || checkSubscriptionExpired())
                    return;

                // list positions are offset by one from the track index
                int index = position - 1;
                // Example: tapping position 3 gives index 2, the third track. Position 0 gives -1,
                // and any position past the last track is too large, so both are ignored.
                if (index >= 0 && index < tracks.size()) {
                    TorrariaSourceItem item = new TorrariaSourceItem();
                    item.Name = artist.name;
                    item.Source = getSourceName();
                    // The user name comes from the account stored for the selected device and this
                    // source.
                    item.loginUserName = MusicServiceAccounts.getInstance().getDeviceUserInfo(selectedUUID, getSourceName()).username;
                    // The URL is filled with the artist id, a constant string, 100 and 0.
                    item.SearchUrl = String.format(RhapsodyApiUrls.getArtistTopTracksUrl(), artist.id
                            , "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", 100, 0);
                    // In alarm mode the tapped track is saved and nothing plays. The cover is set
                    // only when the track has an album with images.
                    if (bAlarmMode) {
                        if (tracks.get(index).album != null && tracks.get(index).album.images != null)
                            item.PicUrl = tracks.get(index).album.images.large;
                        addToAlarm(item, index);
                        return;
                    }
                    RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
                    // The item counts as logged in only when the stored msg is exactly
                    // "Auto_Define". A missing user info or msg gives isLogin 0.
                    if (userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define")) {
                        item.isLogin = 1;
                        item.userID = userInfo.username;
                    } else {
                        item.isLogin = 0;
                    }

                    // Holds one empty AlbumInfo per track, so the list given to playAlbumList is
                    // as long as the track list and index points inside it.
                    List<AlbumInfo> contents = new ArrayList<>();
                    for (int i = 0; i < tracks.size(); i++) {
                        AlbumInfo info = new AlbumInfo();
                        contents.add(info);
                    }
                    // The artist's play list is recorded under "Recently played" before playback
                    // is requested.
                    MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildRhapsodyList(artist.covert2PlayItem(), item.SearchUrl));
                    QueueActions.playAlbumList(item, contents, index);
                    // The loading indicator is shown once the play request has been sent.
                    showLoadingIndicator(true);
                }
            }
        });
    }

    /**
     * Saves the item as alarm music through the hosting activity. That activity must be an
     * AlarmMusicSelectActivity, or the cast throws. Example: trackNO 2 is stored as trackNumber 3.
     */
    private void addToAlarm(SourceItemBase item, int trackNO) {
        ListInfoItem listInfoItem = new ListInfoItem();
        listInfoItem.searchUrl = item.SearchUrl;
        // track numbers are one-based
        listInfoItem.trackNumber = trackNO + 1;

        AlarmContextItem alarmContextItem = new AlarmContextItem(getSourceName(), listInfoItem);
        alarmContextItem.setName(item.Name);

        alarmContextItem.setAlbum_Cover(item.PicUrl);

        AlarmMusicSelectActivity activity = (AlarmMusicSelectActivity) getActivity();
        activity.saveAlarmContext(alarmContextItem);
    }

    @Override
    public void initUtils() {
    }

    @Override
    public void initView() {
        listView = (PTRListView) cview.findViewById(ResourceIds.vlist);
        listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(StringIds.gray_e4e4e4)));
        listView.getRefreshableView().setDividerHeight(2);
        initPageView(cview);

        // A null or empty list leaves the list without an adapter. setLoading receives the alarm
        // mode flag.
        if (tracks != null && tracks.size() > 0) {
            adapter = new TrackAdapter(this);
            adapter.setLoading(bAlarmMode);
            adapter.setTracks(tracks);
            adapter.setListener(loadCallback);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.frag_rhapsody_list, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    int scrollPosition3 = 0;
    int scrollOffset = 0;

    @Override
    public void onPause() {
        super.onPause();

        // Example: if row 4 is first visible with its top 25 pixels above the edge, 4 and -25 are
        // stored and then restored in onResume.
        scrollPosition3 = listView.getRefreshableView().getFirstVisiblePosition();
        // When the list has no child rows, 0 is used as the offset.
        int firstItemPos = listView.getRefreshableView().getChildAt(0) == null ? 0 : listView.getRefreshableView().getChildAt(0).getTop();

        scrollOffset = firstItemPos;
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.getRefreshableView().setSelectionFromTop(scrollPosition3, scrollOffset);
    }


    /**
     * The adapter calls this with the loaded tracks and the chosen index. index must lie inside
     * res, since the track at res.get(index) drives the options.
     */
    BaseTrackAdapter.TracksListener loadCallback = new BaseTrackAdapter.TracksListener() {

        @Override
        public void onTracksLoaded(int index, List<Tracks> res) {
            // Nothing is shown when no tracks came back.
            if (res == null || res.size() == 0)
                return;

            // Every track is turned into album info for this source, and the whole list goes to
            // setAlbumInfos together with the index.
            List<AlbumInfo> list = new ArrayList<AlbumInfo>();
            for (Tracks t : res) {
                RhapsodyAlbumInfo rai = RhapsodyAlbumInfo.convert(t, getSourceName());
                list.add(rai);
            }
            setAlbumInfos(list, index);
            setSongOptinoVisibilityRhapsody(2, true);

            // The favorite state, the added-track hook and the track options all use the same
            // track at index.
            updateTrackFavoriteOption(res.get(index));
            onTrackAdded(res.get(index));
            showTrackOptions(res.get(index));
            updateSonglistOption();
            // Options 9 and 10 are shown and 13 and 14 hidden, and then the dialog opens on cview.
            setSongOptinoVisibilityRhapsody(9, true);
            setSongOptinoVisibilityRhapsody(10, true);
            setSongOptinoVisibilityRhapsody(13, false);
            setSongOptinoVisibilityRhapsody(14, false);

            showDlg(cview);
        }

    };

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        // The base class sees every update first. Only menu messages go further.
        if (!(data instanceof MessageMenuObject)) {
            return;
        }

        // On a fragment-hide message the redraw is posted to handler. With no handler, or no
        // adapter yet, nothing is redrawn.
        if (((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
