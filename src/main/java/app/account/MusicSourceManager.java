/*
 * Routes music-service callbacks from the account and playback screens to the manager for each
 * source, and answers questions about the current device's playback state. Most methods read the
 * current device from the application singleton and check that it and its extended info exist.
 * They then branch on the account's source string and hand the work to that source's manager.
 * Playback requests do one of three things: toggle play/pause on the device, pass a whole list to
 * a source manager, or, for play-next, browse the device queue asynchronously and insert one track
 * through the queue actions. Favorites and recently played lists go to a shared directory cache.
 * Login-page visibility is kept in a field and pushed to the media bridge only when it changes.
 */
package app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zentalia.baseui.BaseFragment;
import com.zentalia.baseui.RootFragment;
import com.zentalia.lpmdpkit.bean.LPAccount;
import com.zentalia.lpmdpkit.bean.LPPlayItem;
import com.zentalia.lpmdpkit.bean.LPPlayMusicList;
import com.zentalia.lpmsamazonmusicui.page.FragAMLogin;
import com.zentalia.lpmscalmradioui.page.FragElmeTecLogin;
import com.zentalia.lpmstidalui.page.FragTidalLogin;
import com.zentalia.lpmstuneinui.page.FragTuneInWeb;
import com.zentalia.utils.UiUtils;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.menuslide.MenuSlideManager;
import com.galsaza.utils.SourceBuilder;
import com.galsaza.utils.source.SourceCurrentQueueItem;
import com.galsaza.view.alarm.AlarmMusicSelectActivity;
import com.galsaza.view.pagesmsccontent.MusicServiceBase;
import com.galsaza.view.pagesmsccontent.PageNavigator;
import com.galsaza.view.pagesmsccontent.RUDY_BaseFragment;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragTabIndexPage;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragTabLoginRequestPage;
import com.galsaza.view.pagesmsccontent.newiheartradio.NFragTabSignUp;
import com.galsaza.view.pagesmsccontent.veltabex.FragVeltabexLoginWeb;
import com.galsaza.view.pagesmsccontent.radiotune.FragCustomRadioTuneIn;
import com.galsaza.view.pagesmsccontent.rhapsody.FragRhapsodyLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import app.res.ResourceIds;
import app.locale2.CryptoUtils;
import app.locale2.DebugLog;
import app.locale2.JsonUtils;
import app.util.DrawableTextUtils;
import app.cache.MusicDirectoryCache;
import app.tidal.ui.TidalHelper;
import app.tunein.TuneInManager;
import app.rhapsody2.RhapsodyHelper;
import app.upnp.AlarmService;
import app.upnp.QueueActions;
import app.async.CompletionCallback;
import app.async.ErrorCallback;
import callback.LoadCallback;
import cyvotra.BelreNoManager;
import elmetec.ElmeTecManager;
import veltabex.VeltabexManager;
import jalsalin.jalsaLinFacade;
import didl.DidlXml;
import upnp.callback.ResultCallback;
import core.AppContext;
import core.MusicServiceCallback;

/**
 * Singleton bridge for MusicServiceCallback that sends each request to the handler for the
 * account's source. Sources are matched case-insensitively by name (Tidal, Prime, ElmeTec,
 * newTuneIn, jalsaLin, Veltabex, Rhapsody, ZentaliaSpotify), except where a method notes
 * otherwise.
 */
public class MusicSourceManager implements MusicServiceCallback {

    /**
     * Created lazily by getInstance and never reset anywhere in this class.
     */
    @SuppressLint("StaticFieldLeak")
    private static MusicSourceManager instance;
    /**
     * Last login-page visibility value sent to the media bridge; updateLoginState compares against
     * it so the bridge only hears about changes. It starts false, so a first scan that finds no
     * content page sends nothing.
     */
    private boolean nonLoginPageShown;

    /**
     * Double-checked creation: the outer check skips the lock once the instance exists. The check
     * inside the lock stops a thread that waited on the lock from building a second instance.
     */
    public static MusicSourceManager getInstance() {
        if (instance == null) {
            synchronized (MusicSourceManager.class) {
                if (instance == null) {
                    instance = new MusicSourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private MusicSourceManager() {
    }


    /**
     * Returns the context held by the application singleton rather than any activity's context.
     */
    @Override
    public Context getContext() {
        return ZentaliaApplication.instance.appContext;
    }

    /**
     * Root fragment registered by callers through setRootFragment; this class only stores it and
     * hands it back.
     */
    private RootFragment rootFragment;

    public RootFragment getRootFragment() {
        return rootFragment;
    }

    public void setRootFragment(RootFragment rootFragment) {
        this.rootFragment = rootFragment;
    }

    /**
     * True when the current device reports a non-empty album title. Any null link in the chain
     * from the application to the title throws, is caught and logged, and counts as no track info.
     */
    public boolean hasCurrentTrackInfo() {
        boolean empty;
        try {
            empty = TextUtils.isEmpty(ZentaliaApplication.instance.currentDevice.devInfoExt.albumInfo.title);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return !empty;
    }

    /**
     * Decision order: a URL in the track's rating metadata vetoes everything, and an empty source
     * gives false. With no current track title, the answer depends only on whether version 1.2 is
     * supported. Otherwise the source must equal the current source exactly, case-sensitively
     * unlike the dispatch elsewhere, and the medium must be a network or local song list. Example:
     * source "Prime" with current source "prime" and medium SONGLIST-LOCAL gives false.
     */
    @Override
    public boolean isSongListAllowed(String source) {
        DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
        if (curDevice != null && curDevice.devInfoExt != null) {
            if (hasValidRatingUri()) {
                return false;
            }

            String playMedium = curDevice.devInfoExt.getDlnaPlayMedium();
            // Computed before the source checks but used only in the final exact-match case.
            boolean mediumValid = !TextUtils.isEmpty(playMedium) &&
                    (playMedium.contains("SONGLIST-NETWORK") ||
                            playMedium.contains("SONGLIST-LOCAL"));

            if (!TextUtils.isEmpty(source)) {

                if (!hasCurrentTrackInfo()) {
                    // Without track info the play medium is never consulted.
                    return AccountManager.INSTANCE.isVersionSupported("1.2");
                }

                // Сравниваем источник списка с глобальным источником
                if (source.equals(AppContext.currentSource)) {
                    return mediumValid;
                }
            }
        }
        return false;
    }

    /**
     * Проверяет наличие URL в поле ratingURI внутри метаданных DIDL-Lite.
     */
    private boolean hasValidRatingUri() {
        // Metadata is read only when the current source is exactly "Prime"; every other source
        // returns false without parsing anything.
        DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
        if (curDevice != null && curDevice.devInfoExt != null) {
            if("Prime".equals(AppContext.currentSource)) {
                String metaData = curDevice.devInfoExt.getDlnaTrackMetaData();
                // A cheap contains test first; the extraction then takes the text between the
                // first opening tag and the last closing tag.
                if (metaData.contains("ratingURI")) {
                    String uri = null;
                    try {
                        // 16 is the length of the opening tag, so start points just past it. If
                        // the metadata mentions ratingURI without that exact tag, indexOf gives -1
                        // and start becomes 15. substring then either throws, which is caught and
                        // leaves uri null, or returns some other slice that the URL tests below
                        // judge.
                        int start = metaData.indexOf("<upnp:ratingURI>") + 16;
                        int end = metaData.lastIndexOf("</upnp:ratingURI>");
                        uri = metaData.substring(start, end);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Если вытащили строку и это похоже на URL — возвращаем true
                    if (!TextUtils.isEmpty(uri) && (Patterns.WEB_URL.matcher(uri).matches() || URLUtil.isValidUrl(uri))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean hasSongListMedium() {
        DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
        if (curDevice != null && curDevice.devInfoExt != null) {

            if (hasValidRatingUri()) {
                return false;
            }

            String playMedium = curDevice.devInfoExt.getDlnaPlayMedium();
            if (!TextUtils.isEmpty(playMedium) && (playMedium.contains("SONGLIST-NETWORK")
                    || playMedium.contains("SONGLIST-LOCAL"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every call.
     */
    @Override
    public boolean isSourceSupported() {
        return false;
    }

    @Override
    public void playNext(Activity activity, LPPlayMusicList list) {
        // Needs an account, a header and at least one item, or the method returns silently. Only
        // the first item is queued; the whole list is used only by the Prime builder.
        if (list != null && list.getAccount() != null && list.getHeader() != null && list.getList() != null && !list.getList().isEmpty()) {
            final LPAccount account = list.getAccount();
            list.getHeader();
            LPPlayItem lpPlayItem = list.getList().get(0);

            // Early exit when the requested item is already the device's current track. A failure
            // here, such as no current device, is only logged, and the queue path still runs.
            try {
                DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
                AlbumInfo albumInfo = curDevice.devInfoExt.getAlbumInfo();

                if (isSameTrack(account.getSource(), lpPlayItem, albumInfo)) {
                    ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("content_The_music_is_playing"));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Shows the loading indicator with a 10000 ms timeout; the callbacks below hide it
            // when their request ends.
            UiUtils.showLoading(activity, 10000L);
            // Filled and read only inside the queue callback. It stays empty when the queue result
            // is null or has no tracks, which leads to the failure toast at the end of onSuccess.
            final List<AlbumInfo> albumInfoList = new ArrayList<>();
            QueueActions.browseCurrentQueue(new AlarmService.PlaylistErrorCallback() {
                @Override
                public void onSuccess(SourceCurrentQueueItem item) {
                    if (item != null && item.tracksList != null && !item.tracksList.isEmpty()) {
                        for(AlbumInfo albumInfo : item.tracksList) {
                            if (albumInfo != null) {
                                // Null entries are dropped. A track with neither creator nor
                                // artist gets the placeholder in both fields before it is kept.
                                if (TextUtils.isEmpty(albumInfo.creator) && TextUtils.isEmpty(albumInfo.artist)) {
                                    albumInfo.creator = "<unknown>";
                                    albumInfo.artist = "<unknown>";
                                }
                                albumInfoList.add(albumInfo);
                            }
                        }

                        if(!albumInfoList.isEmpty()) {
                            // index ends as the 1-based queue position of the matching track.
                            // Example: in a queue of three tracks where the second matches, the
                            // loop stops with index 2. With no match, index ends one past the size
                            // and is not used.
                            int index = 1;
                            boolean isPlaying = false;
                            for (AlbumInfo albumInfo : albumInfoList) {
                                if(isSameTrack(account.getSource(), lpPlayItem, albumInfo)) {
                                    isPlaying = true;
                                    break;
                                }
                                ++index;
                            }

                            if(isPlaying) {
                                // Reads just that one queue position before queueing; the returned
                                // map is not inspected, and success only gates the play call.
                                QueueActions.browseQueueRange(index, index, new ResultCallback() {
                                    @Override
                                    public void onError(Throwable e) {
                                        UiUtils.hideLoading(activity);
                                        ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("content_Added_failed"));
                                    }

                                    @Override
                                    public void onSuccess(Map map) {
                                        SourceItemBase sourceItemBase = new SourceItemBase();
                                        sourceItemBase.Name = DidlXml.escapeXml(item.Name);
                                        sourceItemBase.Source = item.Source;
                                        sourceItemBase.SearchUrl = DidlXml.escapeXml(item.SearchUrl);
                                        sourceItemBase.isRadio = false;
                                        sourceItemBase.Quality = item.Quality;

                                        // Only four sources build a track list in this branch; any
                                        // other source sends an empty string to playQueueContext.
                                        final String trackList;
                                        if ("Tidal".equalsIgnoreCase(account.getSource())) {
                                            trackList = SourceBuilder.buildPlayItemList(sourceItemBase, Collections.singletonList(lpPlayItem));
                                        } else if ("Prime".equalsIgnoreCase(account.getSource())) {
                                            trackList = BelreNoManager.INSTANCE.buildPlayListXml(sourceItemBase, list);
                                        } else if ("Veltabex".equalsIgnoreCase(account.getSource())) {
                                            sourceItemBase.requestQuality = VeltabexManager.INSTANCE.getQualityCode();
                                            trackList = SourceBuilder.buildPlayItemList(sourceItemBase, Collections.singletonList(lpPlayItem));
                                        } else if ("Rhapsody".equalsIgnoreCase(account.getSource())) {
                                            trackList = RhapsodyHelper.INSTANCE.buildTracksInfo(sourceItemBase, lpPlayItem);
                                        } else {
                                            trackList = "";
                                        }

                                        // The same call, with the same second argument 1, is made
                                        // in the branch for tracks not found in the queue. On
                                        // success the toast names the first item's track.
                                        QueueActions.playQueueContext(trackList, 1, new ResultCallback() {
                                            @Override
                                            public void onError(Throwable e) {
                                                UiUtils.hideLoading(activity);
                                                ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("content_Added_failed"));
                                            }

                                            @Override
                                            public void onSuccess(Map map) {
                                                UiUtils.hideLoading(activity);
                                                ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("content_Next_To_Play") + " " + lpPlayItem.getTrackName());
                                            }
                                        });
                                    }
                                });
                            } else {
                                // In this branch every source except Prime and Rhapsody is built
                                // with buildPlayItemList. Only Veltabex adds a request quality.
                                SourceItemBase sourceItemBase = new SourceItemBase();
                                sourceItemBase.Name = DidlXml.escapeXml(item.Name);
                                sourceItemBase.Source = item.Source;
                                sourceItemBase.SearchUrl = DidlXml.escapeXml(item.SearchUrl);
                                sourceItemBase.isRadio = false;
                                sourceItemBase.Quality = item.Quality;

                                final String trackList;
                                if ("Prime".equalsIgnoreCase(account.getSource())) {
                                    trackList = BelreNoManager.INSTANCE.buildPlayListXml(sourceItemBase, list);
                                } else if ("Rhapsody".equalsIgnoreCase(account.getSource())) {
                                    trackList = RhapsodyHelper.INSTANCE.buildTracksInfo(sourceItemBase, lpPlayItem);
                                } else {
                                    if ("Veltabex".equalsIgnoreCase(account.getSource())) {
                                        sourceItemBase.requestQuality = VeltabexManager.INSTANCE.getQualityCode();
                                    }
                                    trackList = SourceBuilder.buildPlayItemList(sourceItemBase, Collections.singletonList(lpPlayItem));
                                }
                                // Unlike the matched branch, no range browse comes first, so a
                                // successful queue read leads straight to this call.
                                QueueActions.playQueueContext(trackList, 1, new ResultCallback() {
                                    @Override
                                    public void onError(Throwable e) {
                                        UiUtils.hideLoading(activity);
                                        ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("content_Added_failed"));
                                    }

                                    @Override
                                    public void onSuccess(Map map) {
                                        UiUtils.hideLoading(activity);
                                        ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("content_Next_To_Play") + " " + lpPlayItem.getTrackName());
                                    }
                                });
                            }
                        }
                    }
                    // Checked after the branch because the list is filled only when the queue had
                    // tracks. A non-empty list means one of the calls above is now responsible for
                    // hiding the indicator.
                    if (albumInfoList.isEmpty()) {
                        UiUtils.hideLoading(activity);
                        ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("content_Added_failed"));
                    }
                }

                // A failed queue browse ends the same way as a failed add.
                @Override
                public void onError(Throwable e) {
                    UiUtils.hideLoading(activity);
                    ZentaliaApplication.instance.showToast(activity, true, DrawableTextUtils.getDisplayString("content_Added_failed"));
                }
            });

        }
    }

    /**
     * Exact, case-sensitive match of source, track name and track id against the album info's
     * trimmed source type, trimmed title and real song id. A null album info, source type or title
     * throws, is caught, and counts as a different track.
     */
    private boolean isSameTrack(String source, LPPlayItem lpPlayItem, AlbumInfo albumInfo) {
        try {
            return TextUtils.equals(source, albumInfo.getSourceType().trim()) &&
                    TextUtils.equals(lpPlayItem.getTrackName(), albumInfo.getTitle().trim()) &&
                    TextUtils.equals(lpPlayItem.getTrackId(), albumInfo.getRealSongId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void playList(Activity activity, LPPlayMusicList list, String uuid) {
        // A null list is treated as a play/pause request for the current device rather than a new
        // list.
        if (list == null) {
            togglePlayPause();
            return;
        }
        LPAccount account = list.getAccount();
        if (account != null) {
            // The uuid is stored before any source branch runs, even for a source that matches
            // none.
            AppContext.setCurrentUuid(uuid);
            if ("Tidal".equalsIgnoreCase(account.getSource())) {
                TidalHelper.playTidalList(activity, list);
            } else if ("Prime".equalsIgnoreCase(account.getSource())) {
                // Only lists with header type 4 replace the current source with the header title;
                // other Prime lists leave it unchanged.
                if(list.getHeader() != null && 4 == list.getHeader().getHeadType()) {
                    AppContext.setCurrentSource(list.getHeader().getHeadTitle());
                }
                BelreNoManager.INSTANCE.playPlaylist(list);
            } else if ("ElmeTec".equalsIgnoreCase(account.getSource())) {
                // ElmeTec always overwrites the current source, with the first track's name or
                // "" if there is none.
                String title = list.getList() != null && !list.getList().isEmpty() && list.getList().get(0) != null ? list.getList().get(0).getTrackName() : "";
                AppContext.setCurrentSource(title);
                ElmeTecManager.INSTANCE.openPlaylist(activity, list);
            } else if ("newTuneIn".equalsIgnoreCase(account.getSource())) {
                // Same rule as the Prime branch, but with header type 6.
                if(list.getHeader() != null && 6 == list.getHeader().getHeadType()) {
                    AppContext.setCurrentSource(list.getHeader().getHeadTitle());
                }

                TuneInManager.INSTANCE.playTuneInItem(activity, list);
            } else if ("jalsaLin".equalsIgnoreCase(account.getSource())) {
                jalsaLinFacade.INSTANCE.playList(activity, list);
            } else if ("Veltabex".equalsIgnoreCase(account.getSource())) {
                VeltabexManager.INSTANCE.playMusicList(activity, list);
            } else if ("Rhapsody".equalsIgnoreCase(account.getSource())) {
                RhapsodyHelper.INSTANCE.playMusicList(activity, list);
            }

            // Every source except ZentaliaSpotify is recorded, including sources that matched no
            // branch above. A list with a null header or header type 5 is not recorded.
            if (!"ZentaliaSpotify".equalsIgnoreCase(account.getSource())) {
                //记录音乐播放数据
                if (list.getHeader() != null && list.getHeader().getHeadType() != 5) {
                    MusicDirectoryCache.getInstance().addMusicToDirectory("Recently played", "favorite", list);
                }
            }
        }
    }

    /**
     * Does nothing for any activity or list.
     */
    @Override
    public void onPlayListEmpty(Activity activity, LPPlayMusicList list) {

    }

    /**
     * Alarm selection supports only Tidal, newTuneIn, Prime and ElmeTec. Other sources are
     * ignored.
     */
    @Override
    public void onPlayListOpened(Fragment fragment, LPPlayMusicList list) {
        // A header is required as well as an account before any source is considered.
        if (list != null && list.getHeader() != null && list.getAccount() != null) {
            if ("Tidal".equalsIgnoreCase(list.getAccount().getSource())) {
                TidalHelper.setAlarmTidalList(fragment, list);
            } else if ("newTuneIn".equalsIgnoreCase(list.getAccount().getSource())) {
                TuneInManager.INSTANCE.addToAlarm(fragment, list);
            } else if ("Prime".equalsIgnoreCase(list.getAccount().getSource())) {
                BelreNoManager.INSTANCE.selectAlarmMusic(fragment, list);
            } else if ("ElmeTec".equalsIgnoreCase(list.getAccount().getSource())) {
                ElmeTecManager.INSTANCE.addToAlarm(fragment, list);
            }
        }
    }

    /**
     * Sends play or pause according to the device's reported status, then writes the resulting
     * status locally. STOPPED and PAUSED_PLAYBACK send play, and PLAYING sends pause. After
     * resuming from PAUSED_PLAYBACK with a track source of exactly "Prime", the local status stays
     * PAUSED_PLAYBACK. Any other status sends nothing and is written back unchanged. Returns early
     * when there is no current device or no extended info.
     */
    private void togglePlayPause() {
        DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
        if (curDevice == null) return;
        DeviceInfoExt devInfo = curDevice.devInfoExt;
        if (devInfo == null) return;

        // The timer start is updated before the status is read, on every call that gets this far,
        // including calls with an unrecognised status.
        devInfo.mPausePlayDelayedTimer.updateStartTime();

        String currStatus = devInfo.getDlnaPlayStatus();

        String currentSource = devInfo.getDlnaTrackSource();
        if (currStatus.equals("STOPPED")) {
            ZentaliaApplication.instance.getServiceProvider().play();
            currStatus = "PLAYING";
        } else if (currStatus.equals("PLAYING")) {
            ZentaliaApplication.instance.getServiceProvider().pause();
            currStatus = "PAUSED_PLAYBACK";
        } else if (currStatus.equals("PAUSED_PLAYBACK")) {
            ZentaliaApplication.instance.getServiceProvider().play();
            if(!currentSource.equals("Prime")) {
                currStatus = "PLAYING";
            }
        }

        devInfo.setDlnaPlayStatusByLocal(currStatus);
    }

    @Override
    public void refreshMenu(Fragment fragment, String uuid, LPAccount account) {
        if (account != null) {
            DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
            if (curDevice != null && curDevice.devStatus != null && TextUtils.equals(curDevice.devStatus.uuid, uuid) &&
                    !"newTuneIn".equalsIgnoreCase(account.getSource())) {
                UiUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        RUDY_BaseFragment.bRefreshMenu = true;
                        MenuSlideManager.getInstance().reload();
                    }
                });
            }
        }
    }

    @Override
    public void removeFavorite(LPPlayMusicList mInfo) {
        // Header type 5 selects "Liked songs"; everything else, including a null list or header,
        // goes to "Station". Both directories sit under "favorite". The success toast is shown
        // without checking what the cache did.
        boolean isValid = mInfo != null && mInfo.getHeader() != null && mInfo.getHeader().getHeadType() == 5;
        MusicDirectoryCache.getInstance().removeMusicFromDirectory(mInfo, isValid ? "Liked songs" : "Station", "favorite");
        CryptoUtils.showLongToast(ZentaliaApplication.instance, "Delete Favorite Success");
    }

    /**
     * Uses the same directory choice as removeFavorite and addFavorite, so the lookup hits the
     * directory the list would have been stored in.
     */
    @Override
    public boolean tryRemoveFavorite(LPPlayMusicList mInfo) {
        boolean isValid = mInfo != null && mInfo.getHeader() != null && mInfo.getHeader().getHeadType() == 5;
        return MusicDirectoryCache.getInstance().containsMusic(mInfo, isValid ? "Liked songs" : "Station", "favorite");
    }

    /**
     * Does nothing with the uuid or the callback.
     */
    @Override
    public void onEmptyLoad(String uuid, LoadCallback callback) {

    }

    @Override
    public void onAccountLogin(LPAccount account, String uuid, ErrorCallback callback) {
        // Each recognised source passes the callback to its own login routine, and the
        // ZentaliaSpotify branch completes at once with two empty strings. Other sources and a
        // null account leave the callback untouched.
        if (account != null) {
            if ("Tidal".equalsIgnoreCase(account.getSource())) {
                DebugLog.logError("LPMSTidalUI", "login success = " + JsonUtils.toJson5(account));
                TidalHelper.tidalDeviceLogin(uuid, callback);
            } else if ("ZentaliaSpotify".equalsIgnoreCase(account.getSource())) {
                DebugLog.logError("LPMSSpotify", "login success = " + JsonUtils.toJson5(account));
                callback.onResult("", "");
            } else if ("Prime".equalsIgnoreCase(account.getSource())) {
                DebugLog.logError("LPMSBelreNo", "login success = " + JsonUtils.toJson5(account));
                BelreNoManager.INSTANCE.loginDevice(callback);
            } else if ("ElmeTec".equalsIgnoreCase(account.getSource())) {
                ElmeTecManager.INSTANCE.loginDevice(account, callback);
            } else if ("newTuneIn".equalsIgnoreCase(account.getSource())) {
                TuneInManager.INSTANCE.loginDevice(callback);
            } else if ("Veltabex".equalsIgnoreCase(account.getSource())) {
                VeltabexManager.INSTANCE.loginWithCode(uuid, callback);
            }
        }
    }

    /**
     * Acts only when uuid names the current device; each of the four handled sources gets its own
     * re-login or navigation step.
     */
    @Override
    public void onAccountChanged(Fragment fragment, String uuid, LPAccount account) {
        if (account != null) {
            DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
            if (curDevice != null && curDevice.devStatus != null && TextUtils.equals(curDevice.devStatus.uuid, uuid)) {
                if ("Tidal".equalsIgnoreCase(account.getSource())) {
                    TidalHelper.logoutAndNavigate(fragment);
                } else if ("ElmeTec".equalsIgnoreCase(account.getSource())) {
                    ElmeTecManager.INSTANCE.startLoginOnce(fragment);
                } else if ("newTuneIn".equalsIgnoreCase(account.getSource())) {
                    TuneInManager.INSTANCE.openTuneIn(fragment);
                } else if ("Prime".equalsIgnoreCase(account.getSource())) {
                    BelreNoManager.INSTANCE.startLogin(fragment);
                }
            }
        }
    }

    /**
     * Handles four sources; any other source, including Veltabex and Rhapsody, opens nothing.
     */
    @Override
    public void openAccountPage(Fragment fragment, LPAccount account) {
        if (account != null) {
            if ("Tidal".equalsIgnoreCase(account.getSource())) {
                TidalHelper.openAccountPage(fragment);
            } else if ("Prime".equalsIgnoreCase(account.getSource())) {
                BelreNoManager.INSTANCE.openAccountPage(fragment);
            } else if ("ElmeTec".equalsIgnoreCase(account.getSource())) {
                ElmeTecManager.INSTANCE.openAccountPage(fragment);
            } else if ("newTuneIn".equalsIgnoreCase(account.getSource())) {
                TuneInManager.INSTANCE.openAccountPage(fragment);
            }
        }
    }

    /**
     * No action.
     */
    @Override
    public void onAccountClear() {

    }

    /**
     * Unlike loadPrimeData, the uuid argument is compared case-sensitively with "Prime"; only an
     * exact match sends the HD status.
     */
    @Override
    public void setPrimeFlag(String uuid, boolean isHD) {
        if ("Prime".equals(uuid)) {
            BelreNoManager.INSTANCE.sendHdStatus(isHD);
        }
    }

    /**
     * Same exact comparison as setPrimeFlag; a match passes the flag to sendAtmosStatus.
     */
    @Override
    public void setPrimeEnabled(String uuid, boolean enable) {
        if ("Prime".equals(uuid)) {
            BelreNoManager.INSTANCE.sendAtmosStatus(enable);
        }
    }

    /**
     * Forwards every value with no source or null check.
     */
    @Override
    public void onTuneInEvent(String value) {
        TuneInManager.INSTANCE.sendFavorite(value);
    }

    /**
     * Stores the list in the directory that removeFavorite would delete it from; the success toast
     * does not depend on the cache result.
     */
    @Override
    public void addFavorite(LPPlayMusicList mInfo) {
        boolean isValid = mInfo != null && mInfo.getHeader() != null && mInfo.getHeader().getHeadType() == 5;
        MusicDirectoryCache.getInstance().addMusicToDirectory(isValid ? "Liked songs" : "Station", "favorite", mInfo);
        CryptoUtils.showLongToast(ZentaliaApplication.instance, "Favorite Success");
    }

    /**
     * Fetches the token only when uuid equals "newTuneIn", ignoring case; otherwise the callback
     * is left untouched.
     */
    @Override
    public void loadTuneInData(String uuid, ErrorCallback callback) {
        if ("newTuneIn".equalsIgnoreCase(uuid)) {
            TuneInManager.INSTANCE.fetchTokenFromDevice(callback);
        }
    }

    /**
     * Passes hdStatus through as the explicit setting only when uuid matches "Prime", ignoring
     * case.
     */
    @Override
    public void loadPrimeData(String uuid, int hdStatus, CompletionCallback callback) {
        if ("Prime".equalsIgnoreCase(uuid)) {
            BelreNoManager.INSTANCE.setMusicExplicit(hdStatus, callback);
        }
    }

    /**
     * A null fragment is ignored; otherwise a new custom radio page is added to the shared
     * fragment container of the fragment's activity.
     */
    @Override
    public void openCustomRadio(Fragment fragment) {
        if (fragment != null) {
            PageNavigator.addFragment(fragment.getActivity(), ResourceIds.fragmentContainer, new FragCustomRadioTuneIn(), true);
        }
    }

    /**
     * Delegates directly, with no null checks here.
     */
    @Override
    public void openPlayList(Fragment fragment, LPPlayMusicList list) {
        PresetManager.presetMusicList(fragment, list);
    }

    /**
     * Maps the device mode to its partner in the other shuffle state, and sends a change only when
     * the requested state differs. The pairs are 0 and 2, 1 and 5, and 3 and 4. Example: mode 1
     * with shuffle true sends 5, while mode 1 with shuffle false sends nothing. In the 3/4 pair,
     * shuffle true moves 4 to 3. Modes outside 0 to 5 never change.
     */
    @Override
    public void switchPlayMode(boolean shuffle) {

        DeviceItem curDevice = ZentaliaApplication.instance.currentDevice;
        if (curDevice == null) return;
        DeviceInfoExt devInfo = curDevice.devInfoExt;
        if (devInfo == null) return;
        int nowMode = devInfo.getDlnaPlayMode();
        boolean needChange = false;
        int nextMode = 0;

        // Переключаем режим на парный ему режим с перемешиванием или без него
        switch (nowMode) {
            case 0:
                if (shuffle) {
                    nextMode = 2;
                    needChange = true;
                }
                break;
            case 1:
                if (shuffle) {
                    nextMode = 5;
                    needChange = true;
                }
                break;
            case 2:
                if (!shuffle) {
                    nextMode = 0;
                    needChange = true;
                }
                break;
            case 3:
                if (!shuffle) {
                    nextMode = 4;
                    needChange = true;
                }
                break;
            case 4:
                if (shuffle) {
                    nextMode = 3;
                    needChange = true;
                }
                break;
            case 5:
                if (!shuffle) {
                    nextMode = 1;
                    needChange = true;
                }
                break;

        }
        // The local mode is updated only when a service provider exists, so it is never set for a
        // command that was not sent.
        if (needChange) {
            AlarmService provider = ZentaliaApplication.instance.getServiceProvider();
            if (provider != null) {
                provider.setPlayMode(nextMode);
                devInfo.setDlnaPlayModeByLocal(nextMode);
            }
        }

    }

    /**
     * Looks for the first app page or music-service page that is not a login page; fragments of
     * other types are ignored. If a scanned page belongs to the alarm music selection activity
     * before a content page is found, the method returns without touching the flag. Synchronized
     * because it reads and writes nonLoginPageShown.
     */
    @Override
    public synchronized void updateLoginState(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            boolean isNonLoginPageShown = false;
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof BaseFragment || fragment instanceof MusicServiceBase) {
                    if (fragment.getActivity() instanceof AlarmMusicSelectActivity) {
                        return;
                    }
                    boolean isLoginPage = isLoginFragment(fragment);
                    if (!isLoginPage) {
                        isNonLoginPageShown = true;
                        break;
                    }
                }
            }
            // Pushed to the media bridge only on change, so repeated calls over the same fragments
            // send nothing.
            if (nonLoginPageShown != isNonLoginPageShown) {
                nonLoginPageShown = isNonLoginPageShown;
                ZentaliaApplication.instance.mediaBridge.setNonLoginPageShown(isNonLoginPageShown);
            }
        }
    }

    /**
     * Fragments of these nine classes count as login pages; any other fragment that passes the
     * type filter counts as a content page.
     */
    private boolean isLoginFragment(Fragment fragment) {
        return fragment instanceof FragVeltabexLoginWeb ||
                fragment instanceof FragAMLogin ||
                fragment instanceof FragTidalLogin ||
                fragment instanceof FragRhapsodyLogin ||
                fragment instanceof FragElmeTecLogin ||
                fragment instanceof FragTuneInWeb ||
                fragment instanceof NFragTabLoginRequestPage ||
                fragment instanceof NFragTabSignUp ||
                fragment instanceof NFragTabIndexPage;
    }

    /**
     * Finishes the host activity only when it is the alarm music selection screen; other
     * activities and a null fragment are left alone.
     */
    @Override
    public void closeAlarmActivity(Fragment fragment) {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity instanceof AlarmMusicSelectActivity) {
                activity.finish();
            }
        }
    }

    /**
     * No action.
     */
    @Override
    public void onEmptyEvent() {

    }

    /**
     * Ignores all arguments, including the callback.
     */
    @Override
    public void onEmptyCallback(String uuid, boolean bLoadMore, LoadCallback callback) {

    }
}
