/*
 * Shows the tracks of one music-service playlist in a pull-to-refresh list, under a header with a
 * cover image, a playlist-options button and a play/pause icon. Tracks come from setTracks, or
 * from RhapsodyApi.getPlaylistTracks once the entry animation ends. showTracks then fills the
 * adapter, header, banner and cover, and syncs the icon with the current device. Tapping a track
 * or the icon queues the playlist on the device by its tracks URL; in alarm mode it passes an
 * alarm context to the hosting activity instead. Option actions run API calls whose callbacks post
 * UI work onto the shared handler.
 */
package com.galsaza.view.pagesmsccontent.rhapsody;

import app.rhapsody.adapter.BaseTrackAdapter;
import app.rhapsody.adapter.TrackAdapter;
import listinfo.ListInfoItem;
import app.cache.MusicDirectoryCache;
import app.net.https.NoOpCallback;
import com.galsaza.utils.DialogHelper;
import app.login.PlayListBuilder;
import app.image.ImageLoader;
import app.ui.nav.FragmentNavigator;
import app.upnp.QueueActions;
import res.R;
import app.rhapsody.ListCallback;
import app.rhapsody.MusicServiceAccounts;
import app.rhapsody.ResultCallback;
import app.rhapsody.RhapsodyApi;
import app.rhapsody.RhapsodyApiUrls;
import app.util.DrawableTextUtils;
import ui.ViewUtils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.rhapsody.TorrariaSourceItem;
import com.galsaza.model.rhapsody.Playlists;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.model.rhapsody.RhapsodyGetUserInfoItem;
import com.galsaza.model.rhapsody.Tracks;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.dlg.ActionDialog;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

public class FragRhapsodyPlaylistTracks extends FragRhapsodyBase {

    /**
     * Top bar of the shared layout; initView makes it visible.
     */
    View headerView;

    /**
     * the layout inflater
     */
    private LayoutInflater layoutInflater = null;

    private Button backButton = null;
    private TextView titleText = null;
    private Button searchButton = null;

    /**
     * Playlist being shown, set by setPlaylist before the view is built; while null, loading,
     * playing, presets and the playlist options do nothing.
     */
    private Playlists playlist = null;

    /**
     * Inflated in initHeader and added as the list's header row; it stays GONE until showTracks
     * receives a non-empty list.
     */
    private View listHeader = null;
    private Button playAlbumButton = null;
    private Button presetButton = null;
    private ImageView playStatusIcon = null;

    private ImageView coverImage = null;

    private TrackAdapter trackAdapter = null;
    /**
     * Currently loaded tracks. Only a non-empty showTracks call or a successful
     * RemoveTrackCallback replaces it; list positions are offset from its indices by the header
     * count.
     */
    private List<Tracks> tracks = null;

    /**
     * Gates delete-playlist and remove-track actions and decides which numbered options the
     * dialogs show.
     */
    private boolean editable = false;

    /**
     * Host list fragment; after a successful delete it is told to drop this playlist.
     */
    private FragRhapsodyMyPlaylists myPlaylistsFragment = null;

    /**
     * Runs when the adapter asks for a track row's options. Every track is converted to AlbumInfo
     * so the dialog receives the whole list with the tapped position selected. Numbered options
     * are then shown or hidden, with option 3 following editable, and the dialog opens on cview. A
     * null or empty list opens nothing.
     */
    BaseTrackAdapter.TracksListener tracksListener = new BaseTrackAdapter.TracksListener() {
        @Override
        public void onTracksLoaded(int position, List<Tracks> tracks) {
            if (tracks != null && tracks.size() != 0) {
                List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
                for (Tracks track: tracks) {
                    albumInfos.add(RhapsodyAlbumInfo.convert(track, getSourceName()));
                }
                setAlbumInfos(albumInfos, position);
                setSongOptinoVisibilityRhapsody(0, false);
                setSongOptinoVisibilityRhapsody(1, false);
                setSongOptinoVisibilityRhapsody(2, true);
                setSongOptinoVisibilityRhapsody(3, editable);
                showTrackOptions(tracks.get(position));
                onTrackAdded(tracks.get(position));
                updateTrackFavoriteOption(tracks.get(position));
                updateSonglistOption();
                setSongOptinoVisibilityRhapsody(9, true);
                setSongOptinoVisibilityRhapsody(10, true);
                showDlg(cview);
            }
        }
    };

    /**
     * One listener is shared by the five buttons registered in bindSlots and dispatches on view
     * identity, so those fields must already hold the inflated views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                FragmentNavigator.popBackStack(FragRhapsodyPlaylistTracks.this);
            } else if (v == searchButton) {
                FragmentNavigator.replaceFragment(FragRhapsodyPlaylistTracks.this, new FragRhapsodySearch(), true);
            } else if (v == playAlbumButton) {
                showPlaylistOptions();
            } else if (v == playStatusIcon) {
                onPlayClicked();
            } else if (v == presetButton) {
                openPresetDialog();
            }
        }
    };

    /**
     * Has three paths. In alarm mode it builds a source item for the whole playlist and passes it
     * to openAlarmSelection at offset 0. Otherwise, if the current device is already playing one
     * of these tracks, it toggles play or pause. If not, it queues the playlist from its first
     * track. Nothing happens when there is no current device.
     */
    private void onPlayClicked() {
        if (bAlarmMode) {
            if (playlist != null) {
                SourceItemBase item = new SourceItemBase();
                item.Name = playlist.name;
                item.Source = getSourceName();
                // The playlist id and a fixed second argument fill the tracks URL template, the
                // same pattern used by the presets and the item click, so every path refers to the
                // playlist by one URL.
                item.SearchUrl = String.format(RhapsodyApiUrls.getPlaylistTracksUrl(), playlist.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
                item.PicUrl = String.format("https://api.torraria.com/imageserver/v2/playlists/%s/albums/images/500x500.jpeg?montage=3x1", playlist.id);

                openAlarmSelection(item,0);
            }
        } else {
            DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
            if (deviceItem != null) {
                DeviceInfoExt deviceInfoExt = deviceItem.devInfoExt;
                // State changes: STOPPED and PAUSED_PLAYBACK send play and become PLAYING, and
                // PLAYING sends pause and becomes PAUSED_PLAYBACK. Any other status, such as
                // TRANSITIONING, sends nothing and is stored and shown unchanged.
                if (playIfDlnaActive(tracks)) {
                    String playStatus = deviceInfoExt.getDlnaPlayStatus();
                    if (playStatus.equals("STOPPED")) {
                        ZentaliaApplication.instance.getServiceProvider().play();
                        playStatus = "PLAYING";
                    } else if (playStatus.equals("PLAYING")) {
                        ZentaliaApplication.instance.getServiceProvider().pause();
                        playStatus = "PAUSED_PLAYBACK";
                    } else if (playStatus.equals("PAUSED_PLAYBACK")) {
                        ZentaliaApplication.instance.getServiceProvider().play();
                        playStatus = "PLAYING";
                    }
                    // The expected status is stored locally right away so the icon changes without
                    // waiting for the device to report.
                    deviceInfoExt.setDlnaPlayStatusByLocal(playStatus);
                    updatePlayStatus(playStatus);
                } else {
                    // With an expired subscription nothing is queued.
                    if (!checkSubscriptionExpired()) {
                        if (playlist != null) {
                            TorrariaSourceItem item = new TorrariaSourceItem();
                            item.Name = playlist.name;
                            item.Source = getSourceName();
                            item.loginUserName = MusicServiceAccounts.getInstance().getAccount(selectedUUID, getSourceName()).username;
                            item.SearchUrl = String.format(RhapsodyApiUrls.getPlaylistTracksUrl(), playlist.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
                            RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
                            // The item is marked logged in, with userID set, only when the stored
                            // user info message equals "Auto_Define"; any other case sets isLogin
                            // to 0 and leaves userID unset.
                            if (userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define")) {
                                item.isLogin = 1;
                                item.userID = userInfo.username;
                            } else {
                                item.isLogin = 0;
                            }
                            // The playlist is recorded in the recently played directory cache
                            // before it is queued.
                            MusicDirectoryCache.getInstance().add("Recently played", "favorite",
                                    PlayListBuilder.INSTANCE.buildRhapsodyList(playlist.covert2PlayItem(), item.SearchUrl));

                            // A single empty AlbumInfo and index 0 are passed, so playback of the
                            // item identified by SearchUrl starts at position 0.
                            List<AlbumInfo> albumInfos = Arrays.asList(new AlbumInfo());
                            QueueActions.playAlbumList(item, albumInfos, 0);

                            showLoadingIndicator(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a localized two-button confirmation. Only the right button deletes the playlist from
     * the user's library, through one DeletePlaylistCallback that is created on first use and then
     * reused. Either button dismisses the dialog first.
     */
    private void confirmDeletePlaylist(Playlists playlist) {
        String title = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Delete_Playlist");
        String message = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Are_you_sure_you_want_to_delete_this_playlist_");
        String leftButtonTitle = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Cancel");
        String rightButtonTitle = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Delete");
        DialogHelper.showConfirm(getActivity(), title, message, leftButtonTitle, rightButtonTitle, new ActionDialog.DialogActionListener() {
            @Override
            public void onRightButtonClicked() {
                DialogHelper.dismissDialog();

                if (deletePlaylistCallback == null) {
                    deletePlaylistCallback = new DeletePlaylistCallback();
                }
                RhapsodyApi.deleteFromLibrary(selectedUUID, playlist.id, deletePlaylistCallback);
            }

            @Override
            public void onLeftButtonClicked() {
                DialogHelper.dismissDialog();
            }
        });
    }

    /**
     * Describes the playlist as a non-radio preset, with search and page fields zero and url,
     * metadata and album list null, and hands it to PubPresetFuc. The preset button is hidden in
     * initHeader but still wired to this method.
     */
    private void openPresetDialog() {
        if (playlist == null) {
            return;
        }

        PresetModeItem presetModeItem = new PresetModeItem();
        presetModeItem.activity = getActivity();
        presetModeItem.parent = cview;
        presetModeItem.search_id = 0;
        presetModeItem.searchUrl = String.format(RhapsodyApiUrls.getPlaylistTracksUrl(), playlist.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");
        presetModeItem.title = playlist.name;
        presetModeItem.search_page = 0;
        presetModeItem.page_count = 0;
        presetModeItem.strImgUrl = String.format("https://api.torraria.com/imageserver/v2/playlists/%s/artists/images/1200x400.jpg", playlist.id);
        presetModeItem.albumlist = null;
        presetModeItem.queueName = playlist.name;
        presetModeItem.sourceType = getSourceName();
        presetModeItem.Url = null;
        presetModeItem.Metadata = null;
        presetModeItem.isRadio = false;
        presetModeItem.loginUserName = MusicServiceAccounts
                .getInstance()
                .getAccount(selectedUUID, getSourceName()).username;

        PubPresetFuc presetFuc = new PubPresetFuc();
        presetFuc.doPresetRadios(presetModeItem);
    }

    /**
     * Builds the list header; it must run after initView has assigned listView and after
     * onCreateView has set layoutInflater. The header gets the drawer width and the
     * list_header_height dimension. In alarm mode the options button is INVISIBLE, so it keeps its
     * space, and the adapter is put in loading mode.
     */
    private void initHeader() {
        listHeader = layoutInflater.inflate(R.layout.frag_rhapsody_list_header ,null);

        listHeader.setLayoutParams(new AbsListView.LayoutParams((ZentaliaApplication.instance.drawerSizeA), resources.getDimensionPixelOffset(R.dimen.list_header_height)));

        coverImage = (ImageView)listHeader.findViewById(R.id.vimg);

        playAlbumButton = (Button)listHeader.findViewById(R.id.vbtnleft);
        playAlbumButton.setVisibility(bAlarmMode?View.INVISIBLE:View.VISIBLE);
        presetButton = (Button)listHeader.findViewById(R.id.vbtnright);
        playStatusIcon = (ImageView)listHeader.findViewById(R.id.vimgright);

        presetButton.setVisibility(View.GONE);
        // The header is added before setAdapter, which ListView required on older platform
        // versions.
        listView.getRefreshableView().addHeaderView(listHeader);
        listHeader.setVisibility(View.GONE);

        trackAdapter = new TrackAdapter(this);
        trackAdapter.setLoading(bAlarmMode);
        trackAdapter.setListener(tracksListener);
        listView.setAdapter(trackAdapter);
    }

    // Returns true if the device is playing a track of this list; also updates the play icon.
    private boolean playIfDlnaActive(List<Tracks> tracks) {
        DeviceItem deviceItem = ZentaliaApplication.instance.currentDevice;
        if (deviceItem == null) {
            return false;
        }

        DeviceInfoExt deviceInfoExt = deviceItem.devInfoExt;
        // The tracks are checked only when the device's track source contains this fragment's
        // source name, and the first playing id ends the loop. When the source matches but the
        // list is null or empty, the icon is reset to STOPPED. When the source does not match, the
        // icon is left as it is.
        String source = deviceInfoExt.getDlnaTrackSource();
        if (source.contains(getSourceName())) {
            if (tracks != null && tracks.size() != 0) {
                for (int i=0; i<tracks.size(); i++) {
                    String id = tracks.get(i).id;
                    if (isTrackPlaying(id)) {
                        updatePlayStatus(deviceInfoExt.getDlnaPlayStatus());
                        return true;
                    }
                }
            } else {
                updatePlayStatus("STOPPED");
            }
        }

        return false;
    }

    /**
     * Opens the options dialog for the playlist as a whole: one AlbumInfo at position 0, options 0
     * and 1 shown in turn depending on editable, and options 2 to 14 hidden.
     */
    private void showPlaylistOptions() {
        List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>();
        albumInfos.add(RhapsodyAlbumInfo.convert(playlist));
        setAlbumInfos(albumInfos, 0);
        setSongOptinoVisibilityRhapsody(1, editable);
        setSongOptinoVisibilityRhapsody(0, !editable);
        setSongOptinoVisibilityRhapsody(false, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);
        showDlg(cview);
    }

    /**
     * Prefers the first track's album image. It falls back to the playlist image when there are no
     * tracks or the first entry is null, and loads nothing if the playlist is also null.
     */
    private void updateCoverImage() {
        if (tracks != null && !tracks.isEmpty()) {
            Tracks track = tracks.get(0);
            if (track != null) {
                String url = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", track.album.id);
                loadThumbnail(coverImage, url);
                return;
            }
        }

        if (playlist == null)
            return;

        String url = String.format("https://api.torraria.com/imageserver/v2/playlists/%s/artists/images/1200x400.jpg", playlist.id);
        loadThumbnail(coverImage, url);
    }

    @Override
    public void initView() {
        headerView = cview.findViewById(R.id.vheader);
        headerView.setVisibility(View.VISIBLE);

        backButton = (Button)cview.findViewById(R.id.vbtnBack);
        titleText = (TextView)cview.findViewById(R.id.vtitle);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        if (playlist != null && !TextUtils.isEmpty(playlist.name)) {
            titleText.setText(playlist.name);
        }
        searchButton = (Button)cview.findViewById(R.id.vbtnSearch);
        searchButton.setVisibility(View.INVISIBLE);

        listView = (PTRListView)cview.findViewById(R.id.nmListView);

        initPageView(cview);

        listView.getRefreshableView().setDivider(new ColorDrawable(resources.getColor(R.color.list_divider)));
        // Divider height 0 hides the dividers even though a divider drawable is set.
        listView.getRefreshableView().setDividerHeight(0);

        initHeader();
    }

    /**
     * Setters are meant to be called before the fragment is shown: initView reads the playlist,
     * and onFragAnimationEnd uses preset tracks instead of fetching them.
     */
    public void setHostPlaylists(FragRhapsodyMyPlaylists playlists) {
        this.myPlaylistsFragment = playlists;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setPlaylist(Playlists playlist) {
        this.playlist = playlist;
    }

    public void setTracks(List<Tracks> tracks) {
        this.tracks = tracks;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Views are built only once per fragment instance, so a return from the back stack reuses
        // cview and its state. The order matters: layoutInflater before initView (initHeader uses
        // it), and initView before bindSlots, which wires the views it finds.
        if (cview == null) {
            cview = inflater.inflate(R.layout.frag_rhapsody_list_tracks, null);
            layoutInflater = LayoutInflater.from(getActivity());
            initView();
            bindSlots();
            initUtils();
        }

        return cview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onFragAnimationEnd() {
        super.onFragAnimationEnd();

        if (playlist == null) {
            return;
        }

        showLoadingDialog(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Loading____"), true, 5 * 1000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tracks == null || tracks.size() == 0) {
                    if (tracksCallback == null) {
                        tracksCallback = new TracksCallback();
                    }
                    RhapsodyApi.getPlaylistTracks(playlist.id, tracksCallback, true);
                } else {
                    showTracks(tracks);
                    ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);
                }
            }
        }, 150);
    }

    DeletePlaylistCallback deletePlaylistCallback;
    /**
     * Both outcomes post UI work onto the handler, and a result that arrives while handler is null
     * is dropped. Failure shows a localized toast.
     */
    class DeletePlaylistCallback extends NoOpCallback {
        @Override
        public void onError2(Exception throwable) {
            if (handler == null) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    String toastMessage = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Fail");
                    ZentaliaApplication.instance.showToast(getActivity(), true, toastMessage);
                }
            });
        }

        @Override
        public void onSuccess2(Object object) {
            if (handler == null) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // On success the options dialog is closed and the host list drops the
                    // playlist. This fragment then pops itself, since the playlist no longer
                    // exists.
                    if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                        dlgSongOptions.dismiss();
                    }

                    if (myPlaylistsFragment != null) {
                        myPlaylistsFragment.removePlaylist(playlist);
                    }
                    FragmentNavigator.popBackStack(FragRhapsodyPlaylistTracks.this);
                }
            });
        }
    }

    CreatePlaylistCallback createPlaylistCallback;
    /**
     * Save runs in two steps: createPlaylist makes a new playlist with the same name, and
     * onSuccess adds the currently loaded tracks to it through savePlaylistWithTracks. An error
     * only closes the options dialog. A null result, or no loaded tracks, leaves the dialog open
     * and adds nothing.
     */
    class CreatePlaylistCallback implements ResultCallback<Playlists> {
        @Override
        public void onError(Throwable t) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                        dlgSongOptions.dismiss();
                    }
                }
            });
        }

        @Override
        public void onSuccess(Playlists result) {
            if (result != null && tracks != null && tracks.size() != 0) {
                savePlaylistWithTracks(tracks, result);
            }
        }
    }

    SavePlaylistCallback savePlaylistCallback = null;
    /**
     * Confirms a successful save of the copied tracks with a localized toast.
     */
    class SavePlaylistCallback extends NoOpCallback {
        @Override
        public void onError2(Exception throwable) {

        }

        @Override
        public void onSuccess2(Object object) {
            String toastMessage = DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Playlist_saved_to_My_Music");
            ZentaliaApplication.instance.showToast(getActivity(), true, toastMessage);
        }
    }

    TracksCallback tracksCallback = null;
    /**
     * Both outcomes close the loading dialog. errorCount counts consecutive failures and is reset
     * by a success. A failure leaves the list as it was.
     */
    class TracksCallback implements ListCallback<Tracks> {
        private int errorCount = 0;

        @Override
        public void onError(Throwable t) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);

            errorCount += 1;
        }

        @Override
        public void onSuccess(List<Tracks> result) {
            ZentaliaApplication.instance.toggleLoadingDialog(getActivity(), false, null);

            errorCount = 0;

            showTracks(result);
        }
    }

    /**
     * For a null or empty list the header is hidden, the no-tracks banner is shown and the adapter
     * is cleared, while the tracks field keeps its old value. Otherwise the list becomes the field
     * and the adapter data. Either way the play icon is resynced and the cover reloaded.
     */
    private void showTracks(List<Tracks> tracks) {
        if (tracks == null || tracks.size() == 0) {
            listHeader.setVisibility(View.GONE);
            setBannerText(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_No_tracks_in_this_playlist"));
            if (trackAdapter != null) {
                trackAdapter.setTracks(null);
            }
            playIfDlnaActive(null);
        } else {
            listHeader.setVisibility(View.VISIBLE);
            setBannerText(cview, false, null);
            this.tracks = tracks;
            if (trackAdapter != null) {
                trackAdapter.setTracks(tracks);
            }
            playIfDlnaActive(this.tracks);
        }
        updateCoverImage();
    }

    /**
     * Does nothing in alarm mode. The background is cleared first so the transition animation set
     * for TRANSITIONING does not stay under a static icon. STOPPED and any unlisted status, for
     * example PAUSED_PLAYBACK, show the play icon; PLAYING shows pause.
     */
    private void updatePlayStatus(final String playStatus) {
        if (bAlarmMode) {
            return;
        }

        playStatusIcon.setBackground(null);

        if (playStatus.equals("STOPPED")) {
            playStatusIcon.setImageResource(R.drawable.player_icon_play_current);
        } else if (playStatus.equals("PLAYING")) {
            playStatusIcon.setImageResource(R.drawable.player_icon_pause_current);
        } else if (playStatus.equals("TRANSITIONING")) {
            ImageLoader.loadGif(playStatusIcon, R.drawable.skin_loading_transition, -1, -1);
            playStatusIcon.setBackgroundResource(R.drawable.anim_loading_transition);
        } else {
            playStatusIcon.setImageResource(R.drawable.player_icon_play_current);
        }
    }

    @Override
    public void bindSlots() {
        backButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        playAlbumButton.setOnClickListener(clickListener);
        presetButton.setOnClickListener(clickListener);
        playStatusIcon.setOnClickListener(clickListener);

        // Track taps are ignored when the subscription has expired. In alarm mode the tapped track
        // is offered as alarm music; otherwise the whole playlist is queued starting at the tapped
        // track.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (checkSubscriptionExpired()) {
                    return;
                }

                // List positions count header rows. With one header, position 3 maps to index 2,
                // and a tap on the header (position 0) gives -1 and returns.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index < 0 || index >= tracks.size() || playlist == null)
                    return;

                TorrariaSourceItem item = new TorrariaSourceItem();
                item.Name = playlist.name;
                item.Source = getSourceName();
                item.loginUserName = MusicServiceAccounts
                        .getInstance()
                        .getAccount(selectedUUID, getSourceName()).username;
                item.SearchUrl = String.format(RhapsodyApiUrls.getPlaylistTracksUrl(), playlist.id, "ZTg0Njg0YmYtZjU0Yi00NTcyLWJjNWYtNzg4MWU5ZGM2NDhi");

                if (bAlarmMode) {
                    // In alarm mode the picture is the tapped track's album cover, and the
                    // zero-based index goes to openAlarmSelection.
                    item.PicUrl = String.format("https://api.torraria.com/imageserver/v2/albums/%s/images/500x500.png?montage=1x1", tracks.get(index).album.id);

                    openAlarmSelection(item, index);
                } else {
                    RhapsodyGetUserInfoItem userInfo = MusicServiceAccounts.getInstance().getUserInfo(getSourceName());
                    if (userInfo != null && userInfo.msg != null && userInfo.msg.equals("Auto_Define")) {
                        item.isLogin = 1;
                        item.userID = userInfo.username;
                    } else {
                        item.isLogin = 0;
                    }

                    // One empty AlbumInfo per track keeps index inside the list; with 10 tracks,
                    // tapping the third row passes index 2 into a list of 10.
                    List<AlbumInfo> albumInfos = new ArrayList<>();
                    for (int i=0; i<tracks.size(); i++) {
                        albumInfos.add(new AlbumInfo());
                    }

                    MusicDirectoryCache.getInstance().add("Recently played", "favorite",
                            PlayListBuilder.INSTANCE.buildRhapsodyList(playlist.covert2PlayItem(), item.SearchUrl));

                    QueueActions.playAlbumList(item, albumInfos, index);

                    showLoadingIndicator(true);
                }
            }
        });
    }

    /**
     * Turns the zero-based offset into a one-based index, so offset 0 is stored as 1. The cast
     * requires the host activity to be AlarmMusicSelectActivity, which holds in alarm mode.
     */
    private void openAlarmSelection(SourceItemBase item, int offset) {
        ListInfoItem dynamicAlarmSearchItem = new ListInfoItem();
        dynamicAlarmSearchItem.searchUrl = item.SearchUrl;
        dynamicAlarmSearchItem.index = offset + 1;
        AlarmContextItem selectedItem = new AlarmContextItem(
                getSourceName(),
                dynamicAlarmSearchItem);

        selectedItem.setName(item.Name);
        selectedItem.setAlbum_Cover(item.PicUrl);

        AlarmMusicSelectActivity activity = (AlarmMusicSelectActivity) getActivity();
        activity.saveAlarmContext(selectedItem);
    }

    @Override
    public void initUtils() {
        ViewUtils.init(cview, true);
    }

    @Override
    public void optionDeletePlaylistRhapsody() {
        if (!hasMoreDialog()) {
            return;
        }

        if (!editable || playlist == null) {
            return;
        }

        confirmDeletePlaylist(playlist);
    }

    @Override
    public void optionSavePlaylistRhapsody() {
        if (!hasMoreDialog()) {
            return;
        }

        if (playlist == null) {
            return;
        }

        if (createPlaylistCallback == null) {
            createPlaylistCallback = new CreatePlaylistCallback();
        }

        RhapsodyApi.createPlaylist(selectedUUID, playlist.name, createPlaylistCallback);
    }

    /**
     * The playlist parameter is the newly created one and hides the field, so the tracks go to the
     * new id. The options dialog is closed through the handler before the request, and one
     * SavePlaylistCallback is reused.
     */
    private void savePlaylistWithTracks(List<Tracks> tracks, Playlists playlist) {
        if (tracks == null || tracks.size() == 0) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
                    dlgSongOptions.dismiss();
                }
            }
        });

        if (savePlaylistCallback == null) {
            savePlaylistCallback = new SavePlaylistCallback();
        }

        RhapsodyApi.addTracksToPlaylist(selectedUUID, tracks, playlist.id, savePlaylistCallback);
    }

    @Override
    public void optionRemoveFromPlaylistRhapsody() {
        if (!hasMoreDialog()) {
            return;
        }

        if (!editable || tracks == null || tracks.size() == 0) {
            return;
        }

        int removedIndex = dlgSongOptions.position;
        List<Tracks> remainingTracks = new ArrayList<>();
        Tracks removedTrack = null;
        for (int i=0; i<tracks.size(); i++) {
            if (removedIndex == i) {
                removedTrack = tracks.get(i);
                continue;
            }
            remainingTracks.add(tracks.get(i));
        }

        // When no track would remain, clearPlaylist is called rather than addTracksToPlaylist
        // with an empty list.
        if (remainingTracks.size() == 0) {
            RhapsodyApi.clearPlaylist(selectedUUID, playlist.id, new RemoveTrackCallback(remainingTracks, removedTrack));
        } else {
            RhapsodyApi.addTracksToPlaylist(selectedUUID, remainingTracks, playlist.id, new RemoveTrackCallback(remainingTracks, removedTrack));
        }

        if (dlgSongOptions != null && dlgSongOptions.isShowing()) {
            dlgSongOptions.dismiss();
        }
    }

    /**
     * Carries the list that was sent and the removed track, so a success can update the screen
     * without reloading. A failure leaves the displayed tracks unchanged.
     */
    class RemoveTrackCallback extends  NoOpCallback {
        private List<Tracks> remainingTracks;
        private Tracks removedTrack;

        public RemoveTrackCallback(List<Tracks> tracks, Tracks removed) {
            remainingTracks = tracks;
            removedTrack = removed;
        }

        @Override
        public void onError2(Exception throwable) {

        }

        @Override
        public void onSuccess2(Object object) {
            // The remaining list becomes the field before showTracks, so an empty remainder clears
            // tracks as well, which showTracks alone would not do.
            tracks = remainingTracks;
            showTracks(tracks);

            // The toast reads the track name, then the localized "remove from" text, then the
            // localized playlists label in upper case.
            String toastMessage = removedTrack.name + " "
                    + DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_remove_from") + " "
                    + DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "torraria_Playlists").toUpperCase();
            ZentaliaApplication.instance.showToast(getActivity(), true, toastMessage);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // When a fragment-hide menu message arrives, adapter rows and the play icon are refreshed
        // on the handler, keeping playback marks current once the covering view is gone.
        super.update(observable, data);
        if (data instanceof MessageMenuObject) {
            MessageMenuObject object = (MessageMenuObject)data;
            if (object.getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (trackAdapter != null) {
                                trackAdapter.notifyDataSetChanged();
                            }
                            playIfDlnaActive(tracks);
                        }
                    });
                }
            }
        }
    }
}
