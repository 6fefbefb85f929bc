/*
 * Shows a list of tracks: top tracks overall when no tag is set, or tracks for the first genre of
 * the tag. The list is loaded in onActivityCreated unless tracks are already held. Tapping a row
 * builds a source item describing the whole top-track list. In alarm mode that item is saved as
 * the alarm's content; otherwise it is recorded under recently played and queue playback starts at
 * the tapped index. The adapter's track listener opens an options dialog for a single track, and
 * the scroll position is kept across pause and resume.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.ListCallback;
import app.rhapsody.RhapsodyApiUrls;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.MusicServiceAccounts;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.Genre;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.PopularTracks;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.Tag;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import listinfo.ListInfoItem;
import app.rhapsody.adapter.TrackAdapter;
import app.rhapsody.adapter.BaseTrackAdapter;

import app.login.PlayListBuilder;
import app.cache.MusicDirectoryCache;
import app.upnp.QueueActions;

import app.res.StringIds;
import app.res.ResourceIds;
import app.res.ResourceIdsMain;

import app.util.DrawableTextUtils;

import ui.ViewUtils;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class FragRhapsodyTracks extends FragRhapsodyBase {

    private List<Tracks>     tracks      = null;
    TrackAdapter             tracksAdapter;
    private Tag              tag         = null;

    /**
     * Used for tagged pages. It closes the loading dialog on both paths, and on success replaces
     * the track field and the adapter's contents.
     */
    class RawTracksCallback implements ListCallback<Tracks> {
        private int errorCount = 0;

        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(FragRhapsodyTracks.this.getActivity(), false, null);
            errorCount++;
        }

        /**
         * Fills the same tracks field that the row-click handler reads.
         */
        @Override
        public void onSuccess(List<Tracks> result) {
            ZentaliaApplication.instance.toggleLoadingDialog(FragRhapsodyTracks.this.getActivity(), false, null);
            errorCount = 0;
            tracks = result;
            tracksAdapter.setTracks(tracks);
        }

    }

    /**
     * Created lazily in onActivityCreated and reused on later loads.
     */
    RawTracksCallback        rawCallback;

    class TracksCallback implements ListCallback<Tracks> {
        private int errorCount = 0;

        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(FragRhapsodyTracks.this.getActivity(), false, null);
            errorCount++;
        }

        @Override
        public void onSuccess(List<Tracks> result) {
            ZentaliaApplication.instance.toggleLoadingDialog(FragRhapsodyTracks.this.getActivity(), false, null);
            errorCount = 0;
            tracks = result;
            tracksAdapter.setTracks(tracks);
        }

    }

    TracksCallback tracksCallback = null;

    /**
     * Called by the adapter with the tapped index. It converts every track to album info tagged
     * with this source name before setting the options dialog. Option ids 2, 9 and 10 are switched
     * on and 13 and 14 off, and then the dialog opens over cview. An empty or null list returns
     * before anything is shown.
     */
    BaseTrackAdapter.TracksListener trackSelectCallback = new BaseTrackAdapter.TracksListener() {
        @Override
        public void onTracksLoaded(int index, List<Tracks> tracks) {

            if (null == tracks || tracks.size() == 0) {
                return;
            }

            List<AlbumInfo> albumInfos = new ArrayList<>();
            for (Tracks tracks1 : tracks) {
                RhapsodyAlbumInfo albumInfo = RhapsodyAlbumInfo.convert(tracks1, getSourceName());
                albumInfos.add(albumInfo);
            }

            setAlbumInfos(albumInfos, index);
            setSongOptinoVisibilityRhapsody(2, true);

            updateTrackFavoriteOption(tracks.get(index));

            onTrackAdded(tracks.get(index));
            showTrackOptions(tracks.get(index));
            updateSonglistOption();

            setSongOptinoVisibilityRhapsody(9, true);
            setSongOptinoVisibilityRhapsody(10, true);
            setSongOptinoVisibilityRhapsody(13, false);
            setSongOptinoVisibilityRhapsody(14, false);

            showDlg(cview);
        }
    };

    /**
     * Wraps the item for the alarm screen with a one-based album index, so position 0 is saved as
     * 1. The cast requires the host activity to be AlarmMusicSelectActivity.
     */
    private void sendItemToAlarm(SourceItemBase item, int position) {
        ListInfoItem listInfoItem = new ListInfoItem();
        listInfoItem.playUrl = item.SearchUrl;
        listInfoItem.albumIndex = position + 1;

        AlarmContextItem alarmItem = new AlarmContextItem(getSourceName(), listInfoItem);
        alarmItem.setName(item.Name);
        alarmItem.setAlbum_Cover(item.PicUrl);
        ((AlarmMusicSelectActivity) getActivity()).saveAlarmContext(alarmItem);

    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    @Override
    public void bindSlots() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // In alarm mode checkSubscriptionExpired is not consulted. With no tracks loaded, any
                // tap is ignored.
                if ((!bAlarmMode && checkSubscriptionExpired())
                        || (null == tracks || tracks.size() == 0)) {
                    return;
                }

                // the list has one header row
                final int index = pos - 1;
                if (index < 0 || index >= tracks.size()) {
                    return;
                }

                // The item describes the whole list, not the tapped track. Its URL uses limit 100
                // and offset 0, the same values as the top-tracks request in onActivityCreated.
                // For a tagged page it uses the first genre's id, as the loading request does.
                final TorrariaSourceItem item = new TorrariaSourceItem();
                item.Source = getSourceName();
                item.loginUserName = MusicServiceAccounts.getInstance().getLoginInfo(selectedUUID, getSourceName()).username;

                Integer offset = 0;
                Integer limit = 100;
                if (tag == null) {
                    item.SearchUrl = String.format(RhapsodyApiUrls.getTopTracksUrl(), "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit, offset);
                    item.Name = "torraria top tracks";
                } else {
                    item.SearchUrl = String.format(RhapsodyApiUrls.getGenreTopTracksUrl(), tag.genres.get(0).id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi", limit, offset);
                    item.Name = tag.name + " torraria top tracks";
                }

                // Alarm
                // -------------------------------
                if (bAlarmMode) {
                    // The cover is copied only when both the album and its images exist; otherwise
                    // PicUrl stays unset.
                    if (tracks.get(index).album != null && tracks.get(index).album.images != null) {
                        item.PicUrl = tracks.get(index).album.images.large;
                    }
                    sendItemToAlarm(item, index);
                } else {
                    RhapsodyGetUserInfoItem info = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
                    // isLogin is 1 only when the stored user info message equals "Auto_Define";
                    // null info or a null message gives 0.
                    if (info != null && info.msg != null && info.msg.equals("Auto_Define")) {
                        item.isLogin = 1;
                        item.userID = info.username;
                    } else {
                        item.isLogin = 0;
                    }

                    // One empty AlbumInfo is added per track, so the list size matches tracks and
                    // index picks the starting entry.
                    final List<AlbumInfo> albumList = new ArrayList<>();
                    for (int i = 0; i < tracks.size(); i++) {
                        albumList.add(new AlbumInfo());
                    }

                    PopularTracks popularTracks = new PopularTracks();
                    popularTracks.tag = tag;

                    // The "Recently played" entry is built from a PopularTracks for the current
                    // tag, which is null on the untagged page, plus the same URL as the queued
                    // item.
                    MusicDirectoryCache.getInstance().addMusicToDirectory(
                            "Recently played", "favorite", PlayListBuilder.INSTANCE.buildRhapsodyList(popularTracks.covert2PlayItem(), item.SearchUrl));

                    QueueActions.playAlbumList(item, albumList, index);
                    showLoadingIndicator(true);
                }
            }
        });
    }

    @Override
    public void initUtils() {
        super.initUtils();
        ViewUtils.applyStyle(cview, true);
    }

    @Override
    public void initView() {
        // initView runs once per cached cview from onCreateView. The adapter gets the alarm flag
        // and the track listener before it is attached. Setting the divider height to 0 hides the
        // coloured divider.
        listView = (PTRListView) cview.findViewById(ResourceIds.listView);
        initPageView(cview);
        tracksAdapter = new TrackAdapter(this);
        tracksAdapter.setLoading(bAlarmMode);
        tracksAdapter.setListener(trackSelectCallback);
        listView.setAdapter(tracksAdapter);
        listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(StringIds.trackDividerColor)));
        listView.getRefreshableView().setDividerHeight(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (tag == null) {
            if (tracks != null && tracks.size() != 0) {
                tracksAdapter.setTracks(tracks);
            } else {
                showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
                if (tracksCallback == null) {
                    tracksCallback = new TracksCallback();
                }
                RhapsodyApi.getTopTracks(100, 0, tracksCallback);
            }
            return;
        }

        List<Genre> genres = tag.genres;
        if (genres == null || genres.size() <= 0) {
            return;
        }

        if (tracks != null && tracks.size() != 0) {
            tracksAdapter.setTracks(tracks);
        } else {
            showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5000L);
            if (rawCallback == null) {
                rawCallback = new RawTracksCallback();
            }

            RhapsodyApi.getTracksByArtist(tag.genres.get(0).id, 100, 0, rawCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview is cached, so the setup runs only on the first call; initView must come before
        // bindSlots, which uses listView.
        if (cview == null) {
            cview = inflater.inflate(ResourceIdsMain.rhapsodyListPage, null);
            initView();
            bindSlots();
            initUtils();
        }
        return cview;
    }

    int scrollPosition5 = 0;
    int scrollOffset    = 0;
    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible row and its top offset, with 0 when no row is laid out, for
        // onResume to restore.
        scrollPosition5 = listView.getRefreshableView().getFirstVisiblePosition();
        View v = listView.getRefreshableView().getChildAt(0);
        scrollOffset = (v == null) ? 0 : v.getTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.getRefreshableView().setSelectionFromTop(scrollPosition5, scrollOffset);
    }

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);

        if (data instanceof MessageMenuObject) {
            MessageMenuObject obj = (MessageMenuObject) data;
            if (obj.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tracksAdapter != null) {
                                tracksAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    }
}
