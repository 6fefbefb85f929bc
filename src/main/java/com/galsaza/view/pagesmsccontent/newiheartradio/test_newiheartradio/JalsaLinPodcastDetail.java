/*
 * Shows the episode list of one podcast, pages episodes in from JalsaLinApi 50 at a time, and
 * starts or toggles their playback on the current device. onCreateView builds the view once
 * through initView, bindSlots and initUtils. onActivityCreated fetches the first page, and a pull
 * from the list's end fetches the next one at offset items.size(). Both fetches report to the
 * shared PodcastLoadCallback, which replaces or extends items, hands them to the adapter and syncs
 * the play button. setPodcast must be called before the view is created, since the title and
 * header depend on it.
 */
package com.galsaza.view.pagesmsccontent.newiheartradio.test_newiheartradio;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pulltorefresh.library.view.PTRListView;
import com.pulltorefresh.library.view.PullToRefreshBase;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.PresetModeItem;
import com.galsaza.model.alarm.AlarmContextItem;
import com.galsaza.model.menuslide.MessageMenuObject;
import com.galsaza.model.menuslide.MessageMenuType;
import com.galsaza.model.newiheartradio.NIHeartRadioGetUserInfoItem;
import com.galsaza.model.newiheartradio.model.JalsaLinAlbumInfo;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.pagesmsccontent.preset.PubPresetFuc;

import java.util.Arrays;
import java.util.List;
import java.util.Observable;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import app.adapter2.BaseListAdapter;
import app.adapter2.TrackListAdapter;
import app.parser.ApiEndpoints;
import app.parser.JalsaLinApi;
import app.cache.MusicDirectoryCache;
import app.iheart.items.EpisodeInfo;
import app.iheart.items.EpisodeItem;
import app.ui.nav.FragmentNavigator;
import app.login.PlayListBuilder;
import res.ColorIds;
import res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.jalsalin.JalsaLinSession;
import source.SourceTypeChecker;
import app.config2.ThemeColors;
import ui.ViewUtils;
import app.upnp.QueueActions;
import app.util.DrawableTextUtils;

/**
 * Fields used below but not declared here, such as handler, listView, cview, itemInfo, resources,
 * selectedUUID and bAlarmMode, are inherited.
 */
public class JalsaLinPodcastDetail extends JalsaLinBase {
    View infoView;
    public TextView titleView = null;
    public Button backButton = null;
    public Button searchButton = null;
    /**
     * Set through setPodcast. When it is null at view creation, no title or header is built and no
     * episodes are fetched.
     */
    private EpisodeInfo podcast;
    private View headerView = null;
    private Button presetButton = null;
    private Button playButton = null;
    private ImageView coverImage = null;
    private TrackListAdapter adapter;
    /**
     * Null when nothing is loaded or the first page came back empty. It supplies the paging
     * offset, the first episode for play and preset, and the adapter's rows.
     */
    private List<EpisodeItem> items = null;
    ItemClickHandler itemClickListener = null;
    /**
     * Only pull-up does any work, matching the PULL_FROM_END mode set in onResume.
     */
    PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        // pulling from the end loads the next page of episodes
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // With nothing loaded there is no page to follow. The refresh is still completed
            // through the handler so the pull indicator stops.
            if (items == null || items.size() == 0) {
                JalsaLinPodcastDetail.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JalsaLinPodcastDetail.this.listView.onRefreshComplete();
                    }
                });
                return;
            }
            showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____"), true, 5000);
            if (loadCallback == null)
                loadCallback = new PodcastLoadCallback();
            // The offset equals the number already loaded. After two pages of 50 the request
            // starts at 100, and loadMore=true tells the callback to append rather than replace.
            int offset = items != null ? items.size() : 0;
            JalsaLinApi.fetchPodcastEpisodes(selectedUUID, podcast.podcastId, offset, 50, true, loadCallback);
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        }
    };

    /**
     * Created lazily and shared by the first-page fetch and every pull-up fetch.
     */
    JalsaLinPodcastDetail.PodcastLoadCallback loadCallback = null;

    /**
     * If the device already plays one of these episodes, cycles its play state. Otherwise it
     * queues the first episode.
     */
    private void togglePlayback() {
        DeviceItem master = ZentaliaApplication.instance.currentDevice;
        if (master != null) {
            DeviceInfoExt devInfo = master.devInfoExt;
            // isPlayingFromList also refreshes the play button icon as a side effect.
            if (isPlayingFromList(this.items)) {
                // toggle play/pause with service calls
                String status = devInfo.getDlnaPlayStatus();
                // STOPPED and PAUSED_PLAYBACK resume, and PLAYING pauses. Any other status is left
                // as it is and only stored and reapplied below.
                if (status.equals("STOPPED")) {
                    ZentaliaApplication.instance.getServiceProvider().play();
                    status = "PLAYING";
                } else if (status.equals("PLAYING")) {
                    ZentaliaApplication.instance.getServiceProvider().pause();
                    status = "PAUSED_PLAYBACK";
                } else if (status.equals("PAUSED_PLAYBACK")) {
                    ZentaliaApplication.instance.getServiceProvider().play();
                    status = "PLAYING";
                }
                // Stores the new status on the device info locally and updates the button to match
                // it.
                devInfo.setDlnaPlayStatusByLocal(status);
                updatePlayButton(status);
            } else {
                if (items == null || items.size() == 0)
                    return;

                NIHeartRadioGetUserInfoItem userInfo = JalsaLinSession.getInstance().getCurrentUserInfo();
                // A customRadio value of "0" shows the explicit-content dialog and blocks
                // playback.
                if (userInfo != null && userInfo.customRadio.equals("0")) {
                    showExplicitContentDialog();
                    return;
                }

                // Only the first episode is queued, addressed by a search URL built from its
                // trackId.
                EpisodeItem track = items.get(0);

                //创建SourceItemBase
                SourceItemBase item = new SourceItemBase();
                item.Name = track.trackArtist;
                item.Source = "jalsaLin";
                item.SearchUrl = String.format(ApiEndpoints.trackSearchUrlFormat(), track.trackId);
                item.isRadio = false;
                item.Quality = "0";
                item.hasMedia = false;
                NIHeartRadioGetUserInfoItem lg = JalsaLinSession.getInstance().getCurrentUserInfo();
                // A user message of "Auto_Define" marks the item as logged in and carries the user
                // name as userID; every other case sends isLogin 0.
                if (lg != null && lg.msg != null && lg.msg.equals("Auto_Define")) {
                    item.isLogin = 1;
                    item.userID = lg.name;
                } else {
                    item.isLogin = 0;
                }

                MusicDirectoryCache manager = MusicDirectoryCache.getInstance();
                // The episode is recorded under "Recently played" before the queue call.
                manager.addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(track));
                // The queue receives a single empty AlbumInfo and start index 0; the episode
                // itself travels in the item's SearchUrl.
                QueueActions.playAlbumList(item, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
                // Argument true here versus false in the row handler when the tapped track is
                // already current.
                showTimedLoading(true);
            }
        }
    }

    /**
     * Needs a podcast and at least one loaded episode. The preset's URL points at the first
     * episode, while its title and queue name come from the podcast.
     */
    private void saveAsPreset() {
        if (podcast == null || items == null || items.size() == 0)
            return;
        PresetModeItem preset = new PresetModeItem();
        preset.activity = itemInfo.getFragmentActivity();
        preset.parent = this.cview;

        preset.search_id = 0;
        preset.searchUrl = String.format(ApiEndpoints.trackSearchUrlFormat(), items.get(0).trackId);
        preset.title = podcast.title;
        preset.search_page = 0;
        preset.page_count = 0;
        preset.strImgUrl = "";
        preset.albumlist = null;
        preset.queueName = preset.title;

        preset.sourceType = "jalsaLin";
        preset.Url = null;
        preset.Metadata = null;
        preset.isRadio = false;

        PubPresetFuc pubFuc = new PubPresetFuc();
        pubFuc.doPresetRadios(preset);
    }

    private void initHeaderView() {
        // Without a podcast no header is built, so the play, preset and cover views stay null.
        // This is why bindSlots checks playButton and presetButton for null.
        if (podcast == null)
            return;

        // Inflated without a parent, so the list layout params are set explicitly: the drawer
        // width and the header_height dimension.
        this.headerView = LayoutInflater.from(this.itemInfo.getFragmentActivity()).inflate(LayoutIds.podcast_detail_header, (ViewGroup) null);
        this.headerView.setLayoutParams(new AbsListView.LayoutParams(ZentaliaApplication.instance.drawerSizeA, this.resources.getDimensionPixelOffset(DimenIds.header_height)));
        this.coverImage = (ImageView) this.headerView.findViewById(ResourceIds.cover_image);
        this.presetButton = (Button) this.headerView.findViewById(ResourceIds.preset_button);
        this.playButton = (Button) this.headerView.findViewById(ResourceIds.play_button);
        // The preset button is hidden, though bindSlots still attaches its listener.
        this.presetButton.setVisibility(View.GONE);
        // initView calls this before setAdapter. Older Android ListView versions require header
        // views to be added before the adapter is set.
        this.listView.getRefreshableView().addHeaderView(this.headerView);

        loadCoverImage();
    }

    /**
     * Returns true only when the device's track source contains "jalsaLin" and one of the given
     * episodes passes isCurrentTrack. In that case the button takes the device's play status.
     */
    private boolean isPlayingFromList(List<EpisodeItem> tracks) {
        DeviceItem master = ZentaliaApplication.instance.currentDevice;
        if (master == null)
            return false;

        DeviceInfoExt devInfo = master.devInfoExt;

        // An empty list resets the button to play. True only when the device plays jalsaLin and
        // one of the given episodes is its current track.
        if (devInfo.getDlnaTrackSource().contains("jalsaLin")) {
            // An empty or null list resets the button to the play icon.
            if (tracks == null || tracks.size() == 0) {
                updatePlayButton("STOPPED");
                return false;
            }

            for (int i = 0; i < tracks.size(); i++) {
                if (isCurrentTrack(tracks.get(i))) {
                    updatePlayButton(devInfo.getDlnaPlayStatus());
                    return true;
                }
            }
        }

        return false;
    }

    private void loadCoverImage() {
        // Called only from initHeaderView after its null check, so podcast is set and coverImage
        // has been found.
        String fullUrl = podcast.imageUrl;
        loadCover(coverImage, fullUrl);
    }

    /**
     * In alarm mode, turns a tapped episode into an alarm context. It is saved only when the
     * hosting activity is an AlarmMusicSelectActivity; otherwise nothing happens.
     */
    private void selectForAlarm(EpisodeItem track) {

        if (track != null) {
            JalsaLinAlbumInfo m = new JalsaLinAlbumInfo();
            m.presetSearchUrl = String.format(ApiEndpoints.trackSearchUrlFormat(), track.trackId);

            // The name shown for the alarm is the episode's trackName, and the playback target is
            // the search URL stored on the album info.
            AlarmContextItem item = new AlarmContextItem("jalsaLin", m);
            item.setName(track.trackName);

            if (itemInfo.getFragmentActivity() instanceof AlarmMusicSelectActivity) {
                ((AlarmMusicSelectActivity) itemInfo.getFragmentActivity()).saveAlarmContext(item);
            }
        }
    }

    /**
     * STOPPED and PAUSED_PLAYBACK show the play icon and PLAYING shows pause. Any other status
     * leaves the icon unchanged.
     */
    private void updatePlayButton(String status) {
        if (status.equals("STOPPED")) {
            this.playButton.setBackgroundResource(DrawableIds.play_icon);
        } else if (status.equals("PLAYING")) {
            this.playButton.setBackgroundResource(DrawableIds.pause_icon);
        } else if (status.equals("PAUSED_PLAYBACK")) {
            this.playButton.setBackgroundResource(DrawableIds.play_icon);
        }
    }

    /**
     * All four fields must match the device's album info: artistId with StationID, trackId with
     * song_id, name with title and artist with artist. song_id is turned into text by
     * concatenation, so a song_id of 123 matches a trackId of "123".
     */
    protected boolean isCurrentTrack(EpisodeItem track) {
        DeviceItem master = ZentaliaApplication.instance.currentDevice;
        if (master == null)
            return false;

        DeviceInfoExt devInfo = master.devInfoExt;

        if (SourceTypeChecker.isJalsaLin(devInfo.getDlnaTrackSource())) {
            // Album info of any other type counts as no match.
            JalsaLinAlbumInfo albumInfo = devInfo.albumInfo instanceof JalsaLinAlbumInfo ? (JalsaLinAlbumInfo) devInfo.albumInfo : null;
            if (albumInfo != null) {
                if (track.artistId.equals(albumInfo.StationID)) {
                    if (track.trackId.equals("" + albumInfo.song_id)) {
                        if (track.trackName.equals(albumInfo.title)) {
                            if (track.trackArtist.equals(albumInfo.artist)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Must run before onCreateView, since initView reads the podcast for the title and header.
     */
    public void setPodcast(EpisodeInfo album) {
        this.podcast = album;
    }

    /**
     * Runs after initView, because it needs the buttons and the adapter. The play and preset
     * buttons exist only when a header was built.
     */
    @Override
    public void bindSlots() {
        this.searchButton.setOnClickListener((v) -> {
            // The search fragment receives the same itemInfo and is put on the back stack, so back
            // returns here.
            JalsaLinBase fragment = new JalsaLinSearch();
            fragment.setItemInfo(this.itemInfo);
            FragmentNavigator.replaceFragment(this, fragment, true);
        });
        this.backButton.setOnClickListener((v) -> {
            FragmentNavigator.popBackStack(this);
        });

        if (this.playButton != null) {
            this.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JalsaLinPodcastDetail.this.togglePlayback();
                }
            });
        }

        if (this.presetButton != null) {
            this.presetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JalsaLinPodcastDetail.this.saveAsPreset();
                }
            });
        }
        // One handler is created and reused for the adapter's row clicks.
        if (itemClickListener == null)
            itemClickListener = new ItemClickHandler();
        this.adapter.setRowClickListener(itemClickListener);
    }

    @Override
    public void initUtils() {
        // Applies window insets to the root view before the back icon is styled.
        ViewUtils.applyWindowInsets(cview, true);

        //return icon of the header
        Drawable d = resources.getDrawable(DrawableIds.back_icon);
        // The back icon gets a color state list with a normal and a pressed color before it
        // becomes the back button's background.
        d = DrawableTextUtils.mutateCopy(d);

        ColorStateList tint = DrawableTextUtils.createPressedColorList(
                resources.getColor(ColorIds.icon_normal),
                resources.getColor(ColorIds.icon_pressed)
        );

        d = DrawableTextUtils.tintWithColorList(d, tint);
        if (backButton != null && d != null) {
            backButton.setBackground(d);
        }
    }

    @Override
    public void initView() {
        this.infoView = this.cview.findViewById(ResourceIds.info_view);
        this.listView = (PTRListView) this.cview.findViewById(ResourceIds.refresh_list);
        this.listView.getRefreshableView().setDividerHeight(0);
        this.titleView = (TextView) this.cview.findViewById(ResourceIds.title_text);
        this.titleView.setTextColor(ThemeColors.primaryText);
        this.backButton = (Button) this.cview.findViewById(ResourceIds.back_button);
        this.searchButton = (Button) this.cview.findViewById(ResourceIds.search_button);
        this.searchButton.setBackgroundResource(DrawableIds.search_icon);
        this.searchButton.setVisibility(View.VISIBLE);

        // The title stays unset when no podcast was given.
        if (this.podcast != null) {
            this.titleView.setText(this.podcast.title);
        }

        initHeaderView();

        // The adapter is created and attached only after the header is added, keeping the
        // header-before-adapter order.
        this.adapter = new TrackListAdapter();
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches only when a podcast is set and nothing is loaded yet. A retained view that
        // already holds episodes is not fetched again. Offset 0 with loadMore=false replaces the
        // list.
        if (podcast != null && (items == null || items.size() == 0)) {
            showLoading(DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Loading____"), true, 5000);

            if (this.loadCallback == null)
                this.loadCallback = new PodcastLoadCallback();
            JalsaLinApi.fetchPodcastEpisodes(selectedUUID, podcast.podcastId, 0, 50, false, loadCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cview is kept across view recreation, so inflation and the three init steps run only
        // once per fragment.
        if (this.cview == null) {
            this.cview = inflater.inflate(LayoutIds.podcast_detail, (ViewGroup) null);
            this.initView();
            this.bindSlots();
            this.initUtils();
            this.initPageView(cview);
        }
        return this.cview;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets pull mode to PULL_FROM_END and re-attaches the listener, undoing the BOTH mode
        // and justScrolling flag that onFailure sets.
        this.listView.setJustScrolling(false);
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        this.listView.setOnRefreshListener(this.refreshListener);
    }

    @Override
    public void update(Observable observable, Object data) {
        // When a fragment-hide message arrives, the rows are redrawn and the play button is synced
        // on the handler's thread.
        if (data instanceof MessageMenuObject) {
            if (((MessageMenuObject) data).getType() == MessageMenuType.TYPE_FRAGMENT_HIDE) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (JalsaLinPodcastDetail.this.adapter != null) {
                            JalsaLinPodcastDetail.this.adapter.notifyDataSetChanged();
                            isPlayingFromList(items);
                        }
                    }
                });

            }
        }
    }

    /**
     * Receives the results of both the first-page fetch and the pull-up fetches.
     */
    class PodcastLoadCallback implements JalsaLinApi.ListListener<EpisodeItem> {
        @Override
        public void onSuccess5(List<EpisodeItem> data, boolean loadMore) {
            // Pull-up only sends a request while items is non-empty, so appending here extends the
            // list already shown. An empty later page changes nothing.
            if (loadMore) {
                if (data != null && data.size() != 0)
                    items.addAll(data);
            } else {
                // An empty first page clears items and shows the "No results" label. A non-empty
                // one hides the label and replaces the list.
                if (data == null || data.size() == 0) {
                    items = null;
                    setLabelVisibility(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
                } else {
                    // show results
                    setLabelVisibility(cview, false, null);

                    items = data;
                }
            }

            // Every success stops the pull indicator, rebinds the adapter, syncs the play button
            // and hides the loading dialog.
            listView.onRefreshComplete();
            adapter.setTracks(items);
            isPlayingFromList(items);
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
        }

        @Override
        public void onFailure(Throwable t) {
            // Episodes already loaded stay on screen after a failed page. The list is cleared and
            // "No results" shown only when nothing had loaded.
            if (items == null || items.size() == 0) {
                items = null;
                adapter.setTracks(null);
                setLabelVisibility(cview, true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_No_results"));
            }

            ZentaliaApplication.instance.showToast(itemInfo.getFragmentActivity(), true, DrawableTextUtils.getLocalizedString(ZentaliaApplication.instance, 0, "jalsalin_Fail"));
            listView.onRefreshComplete();
            ZentaliaApplication.instance.toggleLoadingDialog(itemInfo.getFragmentActivity(), false, null);
            // After a failure the list allows pulling from both ends and is set to just scrolling.
            // onResume restores the end-only mode.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setJustScrolling(true);
        }
    }

    /**
     * Handles a tap on an episode row, where clickedId is the index into the given track list.
     */
    class ItemClickHandler implements BaseListAdapter.RowClickListener<EpisodeItem> {
        @Override
        public void onRowClick(int clickedId, List<EpisodeItem> tracks) {
            // Alarm mode only saves the selection and never starts playback.
            if (bAlarmMode) {
                selectForAlarm(tracks.get(clickedId));
            } else {
                NIHeartRadioGetUserInfoItem userInfo = JalsaLinSession.getInstance().getCurrentUserInfo();
                if (userInfo != null && userInfo.customRadio.equals("0")) {
                    showExplicitContentDialog();
                    return;
                }

                EpisodeItem track = tracks.get(clickedId);
                if (track == null)
                    return;

                // Tapping the episode that is already current does not queue it again; it only
                // calls showTimedLoading(false).
                if (isCurrentTrack(track)) {
                    showTimedLoading(false);
                    return;
                }

                //创建SourceItemBase
                SourceItemBase item = new SourceItemBase();
                item.Name = track.trackArtist;
                item.Source = "jalsaLin";
                item.SearchUrl = String.format(ApiEndpoints.trackSearchUrlFormat(), track.trackId);
                item.isRadio = false;
                item.Quality = "0";
                item.hasMedia = false;
                NIHeartRadioGetUserInfoItem lg = JalsaLinSession.getInstance().getCurrentUserInfo();
                if (lg != null && lg.msg != null && lg.msg.equals("Auto_Define")) {
                    item.isLogin = 1;
                    item.userID = lg.name;
                } else {
                    item.isLogin = 0;
                }

                // Same sequence as togglePlayback, but it records and queues the tapped episode
                // instead of the first one.
                MusicDirectoryCache manager = MusicDirectoryCache.getInstance();
                manager.addMusicToDirectory("Recently played", "favorite", PlayListBuilder.INSTANCE.buildJalsaLinList(track));
                QueueActions.playAlbumList(item, Arrays.asList(new AlbumInfo[]{new AlbumInfo()}), 0);
                showTimedLoading(true);
            }
        }
    }
}
