/*
 * Builds and shows a bottom "more actions" popup for the track playing on the current device, then
 * runs the chosen action. showFor or showForOther resolves a PlayMoreManager for the track source,
 * logs in, and starts three counted lookups: favorite state, stored play-queue details and
 * subscription state. A sleep-timer request runs beside them but is not counted. When the counter
 * reaches zero, finishLoad rebuilds the menu from the shared flag fields, shows the popup and
 * starts the auto-off countdown. Item taps go through onItemClick to manager calls or other
 * screens, each wrapped in a loading dialog and a result toast.
 */
package com.galsaza.view.dlg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentalia.utils.UiUtils;
import com.galsaza.action.DeviceRequests;
import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.AlbumInfo;
import com.galsaza.model.DeviceInfoExt;
import com.galsaza.model.DeviceItem;
import com.galsaza.model.DeviceProperty;
import com.galsaza.model.playviewmore.PlayMoreItem;
import com.galsaza.model.playviewmore.PlayViewMoreParams;
import com.galsaza.model.rhapsody.RhapsodyAlbumInfo;
import com.galsaza.utils.LocaleUtils;
import com.galsaza.view.alarm.AlarmSettingMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import source.SourceTypeChecker;

import app.net.https.NoOpCallback;
import app.net.https.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.teleal.cling.support.playqueue.callback.browsequeue.total.SourceItemBase;

import audio.input.SourceCapabilities;
import audio.input.SourceMapper;

import app.res.ResourceIds;
import app.res.ResourceIdsMain;
import app.res.ResourceIdsFourth;
import app.res.DrawableIds;
import app.util.DrawableTextUtils;
import app.util.ResourceIdHelper;
import app.config2.ThemeColors;

import playmore.PlayMoreCallback;
import playmore.PlayMoreManager;
import playmore.PlayMoreManagerFactory;
import playmore.PlayQueueStore;

/**
 * The popup is its own Observer, but update does nothing, so registering it changes nothing. All
 * state lives in the fields below and is refilled on each showFor or showForOther call.
 */
public class PlayMorePopup extends PopupWindow implements Observer {

    /**
     * onItemClick casts this to Activity, and to FragmentActivity for auto-off, so the popup must
     * be built with an Activity context.
     */
    private Context context = null;

    private View contentView = null;

    private RecyclerView moreList;

    PlayMoreAdapter moreAdapter;

    private LinearLayout footerLayout;
    private View dividerView;
    private TextView cancelButton;

    /**
     * isFavorite, hasPlayableSource and isInMyMusic are written by the async lookups and read when
     * buildMoreItems runs. The menu shows whatever they hold at that moment.
     */
    private boolean isFavorite;
    /**
     * Remaining auto-off time in seconds, as parsed from the sleep-timer reply; 0 when unknown or
     * unparsable.
     */
    private int shutdownDelay;
    /**
     * Cleared only by a failed favorite query, which hides the favorite entry. Nothing in this
     * class sets it back to true, so it stays false for the life of this popup.
     */
    private boolean canFavorite = true;
    private boolean hasPlayableSource;
    private boolean hideArtistAlbum;
    private boolean isInMyMusic;

    /**
     * The fields from searchUrl through trackNumber are filled from the stored play queue in
     * loadPlayInfoAsync. They are copied into the SourceItemBase for alarm settings and into the
     * preset call.
     */
    private String searchUrl = "";
    private String lastPlayIndex = "1";
    private String userId = "";
    private int currentPage = 0;
    private int totalPages = 0;
    private boolean canAddRadio;
    private String sourceName = "";
    private String albumInfos = "";
    private String trackNumber = "0";
    /**
     * Per-item enable flags, indexed by position: 0 favorite, 1 playlist, 2 my music, 3 artist, 4
     * album, 5 track radio, 7 alarm. The nine-slot default of all false is replaced by the
     * manager's getMenuFlags array before any menu is built.
     */
    private boolean[] menuItemEnabled = new boolean[]{ false, false, false, false, false, false, false, false, false };

    // Counts the outstanding lookups; the popup is shown when the last one finishes.
    AtomicInteger pendingRequests = new AtomicInteger(0);

    private String sourceType = "";
    private String albumTitle = "";
    private DeviceItem deviceItem;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private PlayMoreManager musicActions;
    private ShutdownTimer shutdownTimer;

    /**
     * The order matters: the views must be found before bindListeners attaches handlers to the
     * adapter and cancel button, and applyTheme reads those same views last. The popup is
     * focusable and ignores outside touches, so it closes only through cancel or an item tap.
     */
    public PlayMorePopup(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(ResourceIdsMain.dlg_play_more, null);
        setContentView(contentView);
        bindViews();
        bindListeners();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setAnimationStyle(ResourceIdsFourth.popup_animation);
        applyTheme();
    }

    /**
     * Stops the auto-off countdown so no further ticks write to the shutdown row. It is safe to
     * call when no timer is running.
     */
    public void cancelCountdown() {
        if (shutdownTimer != null) {
            shutdownTimer.cancel();
            shutdownTimer = null;
        }
    }

    /**
     * Builds the rows in a fixed order: header, split row, track group, bottom group, bottom item.
     * It returns null when no device is set, and updateItems passes that null straight to the
     * adapter.
     */
    private final List<PlayMoreItem> buildMoreItems() {
        if (deviceItem == null) {
            return null;
        }
        List<PlayMoreItem> moreItems = new ArrayList<>();
        PlayMoreItem topItem = new PlayMoreItem();
        String title = deviceItem.devInfoExt.albumInfo.title;
        // With no title, the header falls back to a "no music selected" string, unless the play
        // medium is BLUETOOTH, EXTERNAL_USB, TV or HDMI. Each of those four shows its own source
        // name instead.
        if (TextUtils.isEmpty(title)) {
            String dlnaPlayMedium = deviceItem.devInfoExt.getDlnaPlayMedium();

            title = DrawableTextUtils.getDisplayString("NewDeviceList_No_Music_Select");
            if (TextUtils.equals(dlnaPlayMedium, "BLUETOOTH")) {
                title = DrawableTextUtils.getDisplayString("content_Bluetooth");
            } else if (TextUtils.equals(dlnaPlayMedium, "EXTERNAL_USB")) {
                title = DrawableTextUtils.getDisplayString("USB");
            } else if (TextUtils.equals(dlnaPlayMedium, "TV")) {
                title = DrawableTextUtils.getDisplayString("TV");
            } else if (TextUtils.equals(dlnaPlayMedium, "HDMI")) {
                title = DrawableTextUtils.getDisplayString("HDMI");
            }
        }
        topItem.setTitle(title);
        String album = deviceItem.devInfoExt.albumInfo.album;
        String dlnaTrackSource = deviceItem.devInfoExt.getDlnaTrackSource();
        String artist = deviceItem.devInfoExt.albumInfo.artist;
        // The TuneIn override applies only under a Simplified Chinese locale. It replaces the
        // artist before the album and artist strings are joined below.
        if (SourceTypeChecker.isTuneIn(dlnaTrackSource) && LocaleUtils.isSimplifiedChinese()) {
            artist = DrawableTextUtils.getDisplayString("playview_tunein");
        }
        // An album that is blank or whitespace only is replaced by the artist. When both are
        // present the result is "album, artist". For example, album "A" and artist "B" on a Veltabex
        // track of quality 2 give the subtitle "A, B, CD QUALITY".
        if (!TextUtils.isEmpty(album.trim())) {
            if (!TextUtils.isEmpty(artist.trim())) {
                album = album + ", " + artist;
            }
        } else {
            album = artist;
        }
        // An empty result still gets the quality suffix, so a Veltabex track with no album or
        // artist and quality 1 gets ", MP3 QUALITY" as its subtitle.
        String str = (TextUtils.isEmpty(album) ? "" : album) + qualityLabel(deviceItem.devInfoExt);
        topItem.setSubtitle(str);
        topItem.setGroup(PlayMoreItem.EnumMoreGroup.TYPE_TOP_ITEM);
        moreItems.add(topItem);
        PlayMoreItem splitItem = new PlayMoreItem();
        splitItem.setGroup(PlayMoreItem.EnumMoreGroup.TYPE_SPILT);
        moreItems.add(splitItem);
        // Both helpers append to moreItems in place; their return values are ignored. Track items
        // therefore always come before the bottom group.
        addTrackItems(deviceItem, moreItems);
        addBottomItems(deviceItem, moreItems);
        return moreItems;
    }

    /**
     * Appends the bottom group and a closing TYPE_BOTTOM row. The group corner styles follow the
     * same first, middle and last rule as the track group.
     */
    private List<PlayMoreItem> addBottomItems(final DeviceItem deviceItem, final List<PlayMoreItem> moreItems) {
        List<PlayMoreItem> bottomGroup = new ArrayList<>();
        PlayMoreItem airPlayItem = new PlayMoreItem();
        PlayMoreItem alarmItem = new PlayMoreItem();
        PlayMoreItem sleepTimerItem = new PlayMoreItem();
        PlayMoreItem equilizerItem = new PlayMoreItem();
        PlayMoreItem bottomItem = new PlayMoreItem();

        // The double negation reduces to: flag 7 is on, a playable source was found, and
        // supportsAlarm returns true.
        if (!(!menuItemEnabled[7] || !hasPlayableSource || !supportsAlarm(deviceItem))) {
            alarmItem.setTitle(DrawableTextUtils.getDisplayString("NewPlayView_Alarm"));
            alarmItem.setIconRes(DrawableIds.icon_alarm);
            alarmItem.setType(PlayMoreItem.EnumType.TYPE_ALARM);
        }
        // The auto-off entry is added on every build with no flag check. With it alone in the
        // group, the size-one branch below gives it TYPE_ROUND_ALL.
        sleepTimerItem.setTitle(DrawableTextUtils.getDisplayString("jbl_Auto_Off"));
        sleepTimerItem.setIconRes(ResourceIdHelper.getDrawableId("jbl_icon_timer_logo"));
        sleepTimerItem.setType(PlayMoreItem.EnumType.TYPE_AUTO_OFF);
        bottomGroup.add(sleepTimerItem);
        if (!bottomGroup.isEmpty()) {
            if (bottomGroup.size() == 1) {
                bottomGroup.get(0).setGroup(PlayMoreItem.EnumMoreGroup.TYPE_ROUND_ALL);
            } else {
                for (int i = 0; i < bottomGroup.size(); i++) {
                    if (i == 0) {
                        bottomGroup.get(i).setGroup(PlayMoreItem.EnumMoreGroup.TYPE_ROUND_TOP);
                    } else if (i == bottomGroup.size() - 1) {
                        bottomGroup.get(i).setGroup(PlayMoreItem.EnumMoreGroup.TYPE_ROUND_BOTTOM);
                    } else {
                        bottomGroup.get(i).setGroup(PlayMoreItem.EnumMoreGroup.TYPE_NORMAL);
                    }
                }
            }
        }
        moreItems.addAll(bottomGroup);
        bottomItem.setGroup(PlayMoreItem.EnumMoreGroup.TYPE_BOTTOM);
        moreItems.add(bottomItem);
        return moreItems;
    }

    /**
     * Appends the per-track entries that their flags and data allow, then sets corner styles.
     * Entries are added in order: favorite, playlist, my music, artist, album, radio.
     */
    private List<PlayMoreItem> addTrackItems(final DeviceItem deviceItem, final List<PlayMoreItem> moreItems) {
        List<PlayMoreItem> trackGroup = new ArrayList<>();
        PlayMoreItem favoriteItem = new PlayMoreItem();
        PlayMoreItem playlistItem = new PlayMoreItem();
        PlayMoreItem myMusicItem = new PlayMoreItem();
        PlayMoreItem artistItem = new PlayMoreItem();
        PlayMoreItem albumItem = new PlayMoreItem();
        PlayMoreItem radioItem = new PlayMoreItem();

        // The favorite entry needs flag 0 and a favorite query that did not fail. The source name
        // is inserted into the label through String.format.
        if (menuItemEnabled[0] && canFavorite) {
            String sourceType1 = deviceItem.devInfoExt.albumInfo.getSourceType().trim();
            // Local and UPnP sources get no name in the label, and Rhapsody is shown as Torraria.
            // The checks read the untrimmed type, while the label uses the trimmed one.
            if (deviceItem.devInfoExt.albumInfo.getSourceType().contains("_RemoteLocal")) {
                sourceType1 = "";
            }
            if (deviceItem.devInfoExt.albumInfo.getSourceType().contains("UPnPServer")) {
                sourceType1 = "";
            }
            if (sourceType1.contains("Rhapsody")) {
                sourceType1 = "Torraria";
            }
            String favoriteLabel = String.format(DrawableTextUtils.getDisplayString("NewPlayView_Add_to____favorites"), sourceType1);
            favoriteItem.setIconRes(DrawableIds.icon_favorite);
            favoriteItem.setType(PlayMoreItem.EnumType.TYPE_FAV);
            // When the track is already a favorite, the icon, label and type all switch to
            // removal, so a tap goes to removeFavorite instead of addFavorite.
            if (isFavorite) {
                favoriteItem.setIconRes(DrawableIds.icon_favorite_remove);
                favoriteLabel = String.format(DrawableTextUtils.getDisplayString("NewPlayView_Remove_from____favorites"), sourceType1);
                favoriteItem.setType(PlayMoreItem.EnumType.TYPE_FAV_REMOVE);
            }
            favoriteItem.setTitle(favoriteLabel);
            trackGroup.add(favoriteItem);
        }
        if (menuItemEnabled[1]) {
            playlistItem.setTitle(DrawableTextUtils.getDisplayString("NewPlayView_Add_to_playlist"));
            playlistItem.setIconRes(DrawableIds.icon_playlist);
            playlistItem.setType(PlayMoreItem.EnumType.TYPE_PLAYLIST);
            trackGroup.add(playlistItem);
        }
        if (menuItemEnabled[2]) {
            String myMusicLabel = DrawableTextUtils.getDisplayString("NewPlayView_Add_to_my_music");
            myMusicItem.setType(PlayMoreItem.EnumType.TYPE_MYMUSIC);
            // The my-music entry flips to removal when the subscription check reported true.
            if (isInMyMusic) {
                myMusicLabel = DrawableTextUtils.getDisplayString("NewPlayView_Remove_from_my_music");
                myMusicItem.setType(PlayMoreItem.EnumType.TYPE_MYMUSIC_REMOVE);
            }
            myMusicItem.setTitle(myMusicLabel);
            myMusicItem.setIconRes(DrawableIds.icon_my_music);
            trackGroup.add(myMusicItem);
        }
        // A RhapsodyAlbumInfo carries its own ArtistId field, read through the subclass cast.
        // Either that value or the base ArtistId can enable the artist entry.
        AlbumInfo albumInfo = deviceItem.devInfoExt.albumInfo;
        String artistId = "";
        if (albumInfo instanceof RhapsodyAlbumInfo) {
            artistId = ((RhapsodyAlbumInfo) albumInfo).ArtistId;
        }
        // The artist entry needs flag 3, then an artist id from either source or a track source
        // equal to "Prime". It is suppressed whenever showForOther asked to hide artist and album.
        if ((menuItemEnabled[3] && (!TextUtils.isEmpty(albumInfo.ArtistId) || !TextUtils.isEmpty(artistId) || deviceItem.devInfoExt.getDlnaTrackSource().equals("Prime"))) && !hideArtistAlbum) {
            artistItem.setTitle(DrawableTextUtils.getDisplayString("NewPlayView_View_artist"));
            artistItem.setIconRes(DrawableIds.icon_artist);
            artistItem.setType(PlayMoreItem.EnumType.TYPE_ARTIST);
            trackGroup.add(artistItem);
        }
        String albumId = "";
        AlbumInfo albumInfo2 = deviceItem.devInfoExt.albumInfo;
        // For Veltabex the id is the same AlbumId the condition below already checks.
        if (albumInfo2 instanceof RhapsodyAlbumInfo) {
            albumId = ((RhapsodyAlbumInfo) albumInfo2).AlbumId;
        } else if (deviceItem.devInfoExt.getDlnaTrackSource().equals("Veltabex")) {
            albumId = deviceItem.devInfoExt.albumInfo.AlbumId;
        }
        // The album entry uses the same pattern as the artist entry, with flag 4 and the album
        // ids.
        if ((menuItemEnabled[4] && (!TextUtils.isEmpty(deviceItem.devInfoExt.albumInfo.AlbumId) || !TextUtils.isEmpty(albumId) || deviceItem.devInfoExt.getDlnaTrackSource().equals("Prime"))) && !hideArtistAlbum) {
            albumItem.setTitle(DrawableTextUtils.getDisplayString("NewPlayView_View_album"));
            albumItem.setIconRes(DrawableIds.icon_album);
            albumItem.setType(PlayMoreItem.EnumType.TYPE_ALBUM);
            trackGroup.add(albumItem);
        }
        if (deviceItem.devInfoExt.getDlnaTrackSource().contains("Rhapsody")) {
            boolean isStation = deviceItem.devInfoExt.getDlnaPlayMedium().equals("STATION-NETWORK");
        }
        // Track radio depends only on flag 5 from the manager. canAddRadio, set in
        // loadPlayInfoAsync, is not read here.
        if (menuItemEnabled[5]) {
            radioItem.setTitle(DrawableTextUtils.getDisplayString("NewPlayView_Play_Track_Radio"));
            radioItem.setIconRes(DrawableIds.icon_radio);
            radioItem.setType(PlayMoreItem.EnumType.TYPE_RADIO);
            trackGroup.add(radioItem);
        }
        // Corner styling by position. One item gets ROUND_ALL; two get ROUND_TOP and ROUND_BOTTOM;
        // three get TOP, NORMAL and BOTTOM. An empty group adds nothing, so no track rows appear
        // between the split and the bottom group.
        if (!trackGroup.isEmpty()) {
            if (trackGroup.size() == 1) {
                trackGroup.get(0).setGroup(PlayMoreItem.EnumMoreGroup.TYPE_ROUND_ALL);
            } else {
                for (int i = 0; i < trackGroup.size(); i++) {
                    if (i == 0) {
                        trackGroup.get(i).setGroup(PlayMoreItem.EnumMoreGroup.TYPE_ROUND_TOP);
                    } else if (i == trackGroup.size() - 1) {
                        trackGroup.get(i).setGroup(PlayMoreItem.EnumMoreGroup.TYPE_ROUND_BOTTOM);
                    } else {
                        trackGroup.get(i).setGroup(PlayMoreItem.EnumMoreGroup.TYPE_NORMAL);
                    }
                }
            }
        }
        moreItems.addAll(trackGroup);
        return moreItems;
    }

    /**
     * Returns the subtitle suffix appended after the album and artist text.
     */
    private String qualityLabel(DeviceInfoExt deviceInfoExt) {
        // The check is a contains match, so any track source string that includes "Veltabex"
        // qualifies.
        if (!deviceInfoExt.getDlnaTrackSource().contains("Veltabex")) {
            return "";
        }
        int qualityVal = deviceInfoExt.albumInfo.quality;
        // Only Veltabex tracks get a suffix. A quality of 0 counts as 1 (MP3), and values outside 1
        // to 4 add nothing.
        if (qualityVal == 0) {
            qualityVal = 1;
        }
        switch (qualityVal) {
            case 1:
                return ", MP3 QUALITY";
            case 2:
                return ", CD QUALITY";
            case 3:
                return ", Hi-RES / 96.0 kHz";
            case 4:
                return ", Hi-RES / 192.0 kHz";
            default:
                return "";
        }
    }

    /**
     * Despite the name, this only queries the subscription state. It stores the answer in
     * isInMyMusic, treats an error as not subscribed, and then counts down one of the three
     * pending lookups.
     */
    private void refreshThenShow(final Activity activity, final View view) {
        musicActions.isSubscribed(new PlayMoreCallback() {
            @Override
            public void onResult(boolean success) {
                // Whichever of the three counted callbacks brings the counter to zero calls
                // finishLoad, so the popup is shown exactly once per load no matter which lookup
                // finishes last.
                isInMyMusic = success;
                int pendingRequest = pendingRequests.decrementAndGet();
                if (pendingRequest == 0) {
                    finishLoad(activity, view);
                }
            }

            @Override
            public void onError(Throwable error) {
                isInMyMusic = false;
                int pendingRequest = pendingRequests.decrementAndGet();
                if (pendingRequest == 0) {
                    finishLoad(activity, view);
                }
            }
        });
    }

    /**
     * Fetches the remaining sleep time into shutdownDelay. This request does not touch
     * pendingRequests, so the countdown uses whatever value has arrived by the time showPopup
     * runs.
     */
    private void loadShutdownDelay(final Activity activity) {
        if (deviceItem == null) {
            ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
            return;
        }
        DeviceRequests.getSleepTimer(deviceItem, new DeviceRequests.SleepTimerCallback() {
            @Override
            public void onSuccess(String result) {
                // A reply that is not a plain integer, such as "12.5" or an empty string, leaves
                // the delay at 0. A 0 delay leaves the shutdown text empty.
                int delay = 0;
                try {
                    delay = Integer.parseInt(result);
                } catch (NumberFormatException e) {/* keep 0 */}
                shutdownDelay = delay;
            }

            @Override
            public void onFailure(Throwable e) {
                shutdownDelay = 0;
            }
        });
    }

    /**
     * Opens alarm settings, with a preset source built from the current play state.
     */
    private void openAlarmSettings(final Activity activity) {
        // Spotify playback passes only a marker string; every other source passes a full
        // SourceItemBase.
        if (deviceItem.devInfoExt.isSpotifyPlay()) {
            Intent intent = new Intent(context, AlarmSettingMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("presetalarmItem", "spotify");
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
            SourceItemBase sourceItemBase = new SourceItemBase();
            sourceItemBase.SearchUrl = searchUrl;
            sourceItemBase.Name = sourceName;
            sourceItemBase.Source = sourceType;
            sourceItemBase.LastPlayIndex = lastPlayIndex;
            sourceItemBase.CurrentPage = currentPage;
            sourceItemBase.TotalPages = totalPages;
            // Quality and actual quality are ints in the album info and are sent as decimal
            // strings.
            sourceItemBase.Quality = deviceItem.devInfoExt.albumInfo.quality + "";
            sourceItemBase.requestQuality = deviceItem.devInfoExt.albumInfo.actualQuality + "";
            sourceItemBase.OriginSource = deviceItem.devInfoExt.albumInfo.originSource;
            // Only for the "newTuneIn" source: the list is marked custom when the track has no
            // real song id.
            if ("newTuneIn".equals(sourceType)) {
                sourceItemBase.bCustomList = TextUtils.isEmpty(deviceItem.devInfoExt.albumInfo.getRealSongId());
            }
            sourceItemBase.userID = userId;
            sourceItemBase.albumInfos = albumInfos;
            sourceItemBase.TrackNumber = trackNumber;
            Intent intent2 = new Intent(context, AlarmSettingMainActivity.class);
            Bundle bundle2 = new Bundle();
            // The bundle key is spelled as shown. Whatever reads the extra must use the identical
            // string.
            bundle2.putSerializable("sourcItemBase", sourceItemBase);
            intent2.putExtras(bundle2);
            context.startActivity(intent2);
        }
        // Set on both paths, after startActivity has been called.
        ZentaliaApplication.instance.selectedDevice = deviceItem;
    }

    /**
     * Saves the current source as a preset through the manager, passing the stored queue name and
     * source name. A null activity is ignored.
     */
    private void savePreset(final Activity activity, final View view, final String searchUrl) {
        if (activity == null) {
            return;
        }
        musicActions.addToPreset(activity, view, searchUrl, sourceName);
    }

    /**
     * Creates the adapter here, before bindListeners runs, so the item click listener has an
     * adapter to attach to.
     */
    private void bindViews() {
        cancelButton = contentView.findViewById(ResourceIds.tv_cancel);
        moreList = contentView.findViewById(ResourceIds.recycler_view);
        footerLayout = contentView.findViewById(ResourceIds.layout_footer);
        dividerView = contentView.findViewById(ResourceIds.view_divider);
        moreAdapter = new PlayMoreAdapter(context);

        LinearLayoutManager lManager = new LinearLayoutManager(context);
        moreList.setLayoutManager(lManager);

        moreList.setAdapter(moreAdapter);

        cancelButton.setText(DrawableTextUtils.getDisplayString("playview_Cancel"));
    }

    /**
     * Builds source capabilities from the device status fields and asks SourceMapper for input 21.
     * A null device returns false without touching devStatus.
     */
    private boolean supportsAlarm(final DeviceItem deviceItem) {
        if (deviceItem == null) {
            return false;
        }
        DeviceProperty deviceProperty = deviceItem.devStatus;
        SourceCapabilities sCapabilities = new SourceCapabilities(deviceProperty.capability, deviceProperty.plm_support, deviceProperty.streams);
        return SourceMapper.hasInput(sCapabilities, 21);
    }

    /**
     * Dispatches a tapped row by type. Each branch casts the stored context, so the context must
     * be an Activity, and auto-off further needs a FragmentActivity.
     */
    private void onItemClick(PlayMoreItem.EnumType type) {

        if (type == PlayMoreItem.EnumType.TYPE_FAV) {
            addFavorite((Activity) context);
        } else if (type == PlayMoreItem.EnumType.TYPE_FAV_REMOVE) {
            removeFavorite((Activity) context);
        } else if (type == PlayMoreItem.EnumType.TYPE_PLAYLIST) {
            addToPlaylist((Activity) context);
        } else if (type == PlayMoreItem.EnumType.TYPE_MYMUSIC) {
            addToMyMusic((Activity) context);
        } else if (type == PlayMoreItem.EnumType.TYPE_MYMUSIC_REMOVE) {
            removeFromMyMusic((Activity) context);
        } else if (type == PlayMoreItem.EnumType.TYPE_ARTIST) {
            openArtist((Activity) context);
        } else if (type == PlayMoreItem.EnumType.TYPE_ALBUM) {
            openAlbum((Activity) context);
        } else if (type == PlayMoreItem.EnumType.TYPE_RADIO) {
            playTrackRadio((Activity) context);
        } else if (type == PlayMoreItem.EnumType.TYPE_ALARM) {
            openAlarmSettings((Activity) context);
        } else if (type == PlayMoreItem.EnumType.TYPE_SLEEP) {
            // The sleep and EQ branches dismiss first, then open their own popup anchored to this
            // popup's content view at the bottom of the screen.
            dismiss();
            new SleepTimerDialog(context, contentView).showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (type == PlayMoreItem.EnumType.TYPE_PRESET) {
            savePreset((Activity) context, contentView, searchUrl);
        } else if (type == PlayMoreItem.EnumType.TYPE_EQ) {
            dismiss();
            new EqPresetDialog((Activity) context, ZentaliaApplication.instance.currentDevice).showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (type == PlayMoreItem.EnumType.TYPE_AUTO_OFF) {
            dismiss();
            ZentaliaApplication.instance.mediaBridge.showAutoOffDialog((FragmentActivity) context, deviceItem.uuid);
        }
        // Every tap ends with dismiss, including branches that already dismissed and branches
        // whose work is still running in a callback.
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }
    /**
     * Must run on the UI thread, because it shows the window. Rows are rebuilt from the current
     * field values just before showing, then the countdown starts from shutdownDelay.
     */
    private void showPopup(Activity activity, View view) {
        showAtLocation2(activity, view, isFavorite, shutdownDelay, hasPlayableSource, isInMyMusic);
        startCountdown(activity);
    }

    /**
     * It can be called from whichever lookup callback finishes last, so the window work is posted
     * to the UI thread. The loading dialog is closed and the EQ name request is started right
     * away.
     */
    private void finishLoad(Activity activity, View view) {
        ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
        activity.runOnUiThread(() -> showPopup(activity, view));
        loadEqualizerName(activity);
    }

    /**
     * Starts a station for the current track. The 15-second loading dialog is closed on both
     * success and error, and no toast is shown either way.
     */
    private void playTrackRadio(Activity activity) {
        if (activity == null) {
            return;
        }
        // 15000L is the loading dialog timeout in milliseconds, used by every manager action in
        // this class.
        ZentaliaApplication.instance.showLoadingDialog(activity, 15000L, null);
        musicActions.playStation(new PlayMoreCallback() {
            @Override
            public void onResult(boolean success) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
            }

            @Override
            public void onError(Throwable error) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
            }
        });
    }

    /**
     * Removes the track from favorites through the manager. It then shows a toast naming the
     * source, with the same source-name rule as the favorite label.
     */
    private void removeFavorite(final Activity activity) {
        if (activity == null) {
            return;
        }
        ZentaliaApplication.instance.showLoadingDialog(activity, 15000L, null);
        musicActions.removeFavorite(new PlayMoreCallback() {
            @Override
            public void onResult(boolean success) {
                // The success toast appears whenever onResult fires, whatever value the boolean
                // holds. Only onError shows the failure text.
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                activity.runOnUiThread(() -> showSuccessToast(activity));
            }

            @Override
            public void onError(Throwable error) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                activity.runOnUiThread(() -> showFailureToast(activity));
            }

            // sourceType here is the raw track source captured in showFor, not the trimmed value
            // used for the menu label.
            private void showSuccessToast(Activity activity) {
                // Same naming rule as the favorite label: local and UPnP sources are empty, and
                // Rhapsody shows as Torraria.
                String sourceName = sourceType;
                if (sourceType.contains("_RemoteLocal")) {
                    sourceName = "";
                }
                if (sourceType.contains("UPnPServer")) {
                    sourceName = "";
                }
                if (sourceType.contains("Rhapsody")) {
                    sourceName = "Torraria";
                }
                String msg = String.format(DrawableTextUtils.getDisplayString("removed_favorites_successfully_on__"), sourceName);
                ZentaliaApplication.instance.showToast(activity,true,msg);
            }

            private void showFailureToast(Activity activity) {
                String sourceName = sourceType;
                if (sourceType.contains("_RemoteLocal")) {
                    sourceName = "";
                }
                if (sourceType.contains("UPnPServer")) {
                    sourceName = "";
                }
                if (sourceType.contains("Rhapsody")) {
                    sourceName = "Torraria";
                }
                String err2 = String.format(DrawableTextUtils.getDisplayString("removed_favorites_failed_on__"), sourceName);
                ZentaliaApplication.instance.showToast(activity,true,err2);
            }
        });
    }

    /**
     * The "my music" removal maps to the manager's removeFromPlaylist. The toast uses the
     * "removed_music" strings.
     */
    private void removeFromMyMusic(final Activity activity) {
        if (activity == null) {
            return;
        }
        ZentaliaApplication.instance.showLoadingDialog(activity, 15000L, null);
        musicActions.removeFromPlaylist(new PlayMoreCallback() {
            @Override
            public void onResult(boolean success) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                activity.runOnUiThread(() -> showSuccessToast(activity));
            }

            @Override
            public void onError(Throwable error) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                activity.runOnUiThread(() -> showFailureToast(activity));
            }

            private void showSuccessToast(Activity activity) {
                String sourceName = sourceType;
                if (sourceType.contains("_RemoteLocal")) {
                    sourceName = "";
                }
                if (sourceType.contains("UPnPServer")) {
                    sourceName = "";
                }
                if (sourceType.contains("Rhapsody")) {
                    sourceName = "Torraria";
                }
                String msg = String.format(DrawableTextUtils.getDisplayString("removed_music_successfully_on__"), sourceName);
                ZentaliaApplication.instance.showToast(activity,true,msg);
            }

            private void showFailureToast(Activity activity) {
                String sourceName = sourceType;
                if (sourceType.contains("_RemoteLocal")) {
                    sourceName = "";
                }
                if (sourceType.contains("UPnPServer")) {
                    sourceName = "";
                }
                if (sourceType.contains("Rhapsody")) {
                    sourceName = "Torraria";
                }
                String string = String.format(DrawableTextUtils.getDisplayString("removed_music_failed_on__"), sourceName);
                ZentaliaApplication.instance.showToast(activity,true,string);
            }
        });
    }

    /**
     * Stores the four state flags and rebuilds every row. showPopup calls it with the finished
     * lookup results, and the login callback calls it on the main thread before those lookups
     * finish.
     */
    public void updateItems(boolean isFav, int shutdownDelaySec, boolean hasEntry, boolean isSubscribed) {
        this.isFavorite = isFav;
        this.shutdownDelay = shutdownDelaySec;
        this.hasPlayableSource = hasEntry;
        this.isInMyMusic = isSubscribed;

        // The adapter receives a fresh list on each call, and notifyDataSetChanged redraws every
        // row. Any text set on the shutdown or EQ rows before this may be redrawn.
        moreAdapter.setItems(buildMoreItems());
        moreAdapter.notifyDataSetChanged();
    }
    /**
     * A null activity skips both the rebuild and the show.
     */
    private void showAtLocation2(Activity activity, View parent, boolean isFav, int shutdownDelaySec, boolean hasEntry, boolean isSubscribed) {
        if (activity == null) {
            return;
        }
        updateItems(isFav, shutdownDelaySec, hasEntry, isSubscribed);
        // Any exception from showAtLocation is printed and swallowed. The countdown in showPopup
        // still starts even when the window did not appear.
        try {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier timer first, so only one countdown writes to the shutdown row. The new
     * timer ticks once per second for shutdownDelay seconds.
     */
    private void startCountdown(final Activity activity) {
        if (shutdownTimer != null) {
            shutdownTimer.cancel();
            shutdownTimer = null;
        }
        // With a delay of 0, CountDownTimer calls onFinish at once, which clears the shutdown
        // text.
        shutdownTimer = new ShutdownTimer(activity, (long) (shutdownDelay * 1000), 1000);
        shutdownTimer.start();
    }

    /**
     * Formats seconds as HH:MM:SS when an hour or more remains, and as MM:SS otherwise. Every
     * field is zero-padded to two digits.
     */
    private String formatTime(long seconds) {
        String secondsPad;
        // Worked example: 3725 gives hours 1, remainder 125, minutes 2, seconds 5, so "01:02:05".
        // 65 gives "01:05". Hours at 100 or more print all their digits.
        long hours = seconds / 3600;
        long secondsInHour = seconds % 3600;
        long minutes = secondsInHour / 60;
        long secondsInMinute = secondsInHour % 60;
        if (hours > 0) {
            StringBuilder append = new StringBuilder().append(hours < 10 ? "0" : "").append(hours).append(":").append(minutes < 10 ? "0" : "").append(minutes).append(":");
            if (secondsInMinute < 10) {
                secondsPad = "0";
            } else {
                secondsPad = "";
            }
            return append.append(secondsPad).append(secondsInMinute).toString();
        }
        StringBuilder append2 = new StringBuilder().append(minutes < 10 ? "0" : "").append(minutes).append(":");
        String shortSecondsPad = "";
        if (secondsInMinute < 10) {
            shortSecondsPad = "0";
        }
        return append2.append(shortSecondsPad).append(secondsInMinute).toString();
    }

    /**
     * Observer callback; notifications are ignored.
     */
    @Override
    public void update(Observable observable, Object obj) {
    }

    /**
     * Themes the list background as a three-color gradient and matches the footer to its end
     * color, so the footer continues from the bottom of the list.
     */
    private void applyTheme() {
        // The cast needs the list's background in the layout to be a GradientDrawable. If the list
        // has no background, the method returns early and the footer, divider and cancel button
        // keep their layout colors.
        GradientDrawable background = (GradientDrawable) moreList.getBackground();
        if (background == null) {
            return;
        }
        int i = ThemeColors.gradientEndColor;
        background.setColors(new int[]{ThemeColors.gradientStartColor, ThemeColors.gradientCenterColor, i});
        moreList.setBackground(background);
        footerLayout.setBackgroundColor(i);
        // The divider uses the theme text color at 20% alpha; the cancel text uses the full color.
        dividerView.setBackgroundColor(DrawableTextUtils.withAlpha(0.2f, ThemeColors.textColor));
        cancelButton.setTextColor(ThemeColors.textColor);
    }

    /**
     * Writes the remaining time into the row tagged for shutdown. Zero or negative values clear
     * it, so a finished timer leaves the row empty rather than "00:00".
     */
    private void updateShutdownText(int value) {
        String str = formatTime((long) value);
        TextView textView = findShutdownView();
        if (textView != null) {
            // findShutdownView returns null when that row is not currently in the list, and then
            // nothing is written.
            if (value <= 0) {
                textView.setText("");
            } else {
                textView.setText(str);
            }
        }
    }

    /**
     * Album and artist detail screens are opened entirely by the manager, with no loading dialog
     * or toast here.
     */
    private void openAlbum(Activity activity) {
        if (activity == null) {
            return;
        }
        musicActions.showAlbumDetail(activity);
    }

    private void openArtist(Activity activity) {
        if (activity == null) {
            return;
        }
        musicActions.showArtistDetail(activity);
    }

    /**
     * Adds the track to favorites through the manager. The toast strings are the "add_favorites"
     * set, with the same source-name rule as the removal toasts.
     */
    private void addFavorite(final Activity activity) {
        if (activity == null) {
            return;
        }
        ZentaliaApplication.instance.showLoadingDialog(activity, 15000L, null);
        musicActions.addFavorite(new PlayMoreCallback() {
            @Override
            public void onResult(boolean success) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                activity.runOnUiThread(() -> showSuccessToast(activity));
            }

            @Override
            public void onError(Throwable error) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                activity.runOnUiThread(() -> showFailureToast(activity));
            }

            private void showSuccessToast(Activity activity) {
                String sourceName = sourceType;
                if (sourceType.contains("_RemoteLocal")) {
                    sourceName = "";
                }
                if (sourceType.contains("UPnPServer")) {
                    sourceName = "";
                }
                if (sourceType.contains("Rhapsody")) {
                    sourceName = "Torraria";
                }
                String msg = String.format(DrawableTextUtils.getDisplayString("add_favorites_successfully_on__"), sourceName);
                ZentaliaApplication.instance.showToast(activity,true,msg);
            }

            private void showFailureToast(Activity activity) {
                String sourceName = sourceType;
                if (sourceType.contains("_RemoteLocal")) {
                    sourceName = "";
                }
                if (sourceType.contains("UPnPServer")) {
                    sourceName = "";
                }
                if (sourceType.contains("Rhapsody")) {
                    sourceName = "Torraria";
                }
                String string = String.format(DrawableTextUtils.getDisplayString("add_favorites_failed_on__"), sourceName);
                ZentaliaApplication.instance.showToast(activity,true, string);
            }
        });
    }

    /**
     * Adding to "my music" maps to the manager's addToPlaylist. The separate playlist entry goes
     * to showAddToPlaylist instead.
     */
    private void addToMyMusic(final Activity activity) {
        if (activity == null) {
            return;
        }
        ZentaliaApplication.instance.showLoadingDialog(activity, 15000L, null);
        musicActions.addToPlaylist(new PlayMoreCallback() {
            @Override
            public void onResult(boolean success) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                activity.runOnUiThread(() -> showSuccessToast(activity));
            }

            @Override
            public void onError(Throwable error) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, null);
                activity.runOnUiThread(() -> showFailureToast(activity));
            }

            private void showSuccessToast(Activity activity) {
                String sourceName = sourceType;
                if (sourceType.contains("_RemoteLocal")) {
                    sourceName = "";
                }
                if (sourceType.contains("UPnPServer")) {
                    sourceName = "";
                }
                if (sourceType.contains("Rhapsody")) {
                    sourceName = "Torraria";
                }
                String string = String.format(DrawableTextUtils.getDisplayString("add_music_successfully_on__"), sourceName);
                ZentaliaApplication.instance.showToast(activity,true,string);
            }

            private void showFailureToast(Activity activity) {
                String sourceName = sourceType;
                if (sourceType.contains("_RemoteLocal")) {
                    sourceName = "";
                }
                if (sourceType.contains("UPnPServer")) {
                    sourceName = "";
                }
                if (sourceType.contains("Rhapsody")) {
                    sourceName = "Torraria";
                }
                String string = String.format(DrawableTextUtils.getDisplayString("add_music_failed_on__"), sourceName);
                ZentaliaApplication.instance.showToast(activity,true, string);
            }
        });
    }

    /**
     * Opens the manager's add-to-playlist picker; there is no loading dialog here, unlike the
     * my-music action.
     */
    private void addToPlaylist(Activity activity) {
        if (activity == null) {
            return;
        }
        musicActions.showAddToPlaylist(activity);
    }

    /**
     * Both handlers forward to instance methods, so they always act on this popup's current state.
     */
    private void bindListeners() {
        moreAdapter.setItemClickListener(item -> onItemClick(item));
        cancelButton.setOnClickListener(btn -> onCancelClick(btn));
    }

    /**
     * Reads the stored play queue for the device, fills the alarm and preset fields, and decides
     * hasPlayableSource, then counts down one pending lookup. Nothing happens when deviceItem is
     * null, and the counter is not decremented in that case either.
     */
    private void loadPlayInfoAsync(final Activity activity, final View view) {
        if (deviceItem != null) {
            // With no stored queue, the source is marked not playable and the count still drops,
            // so the popup can show without queue data.
            PlayViewMoreParams playViewMoreParams = PlayQueueStore.getInstance().loadQueue(deviceItem.uuid);
            if (playViewMoreParams == null) {
                hasPlayableSource = false;
                if (pendingRequests.decrementAndGet() == 0) {
                    finishLoad(activity, view);
                }
            } else {
                boolean isTrackSource = deviceItem.devInfoExt.isSpotifyPlay();
                String dlnaTrackSource = deviceItem.devInfoExt.getDlnaTrackSource();
                String dlnaPlayMedium = deviceItem.devInfoExt.getDlnaPlayMedium();
                // Stored fields map as follows: name to searchUrl, playlist id to albumInfos, sort
                // order to trackNumber; further down, start index to lastPlayIndex, count to
                // currentPage, flag to totalPages, artist to userId and title to sourceName.
                searchUrl = playViewMoreParams.getName();
                albumInfos = playViewMoreParams.getPlaylistId();
                trackNumber = playViewMoreParams.getSortOrder();
                // && binds tighter than ||, so Spotify playback alone is enough. Otherwise a queue
                // name is needed, plus either a track source or the RADIO-NETWORK medium. For
                // example, an empty track source on RADIO-NETWORK with a name still allows radio.
                if (!TextUtils.isEmpty(searchUrl) && (!TextUtils.isEmpty(dlnaTrackSource) || dlnaPlayMedium.equals("RADIO-NETWORK")) || isTrackSource) {
                    canAddRadio = true;
                } else {
                    canAddRadio = false;
                }
                // The playable rule matches the radio rule without the RADIO-NETWORK case: a queue
                // name plus a track source, or Spotify playback.
                if (!TextUtils.isEmpty(searchUrl) && !TextUtils.isEmpty(dlnaTrackSource) || isTrackSource) {
                    hasPlayableSource = true;
                } else {
                    hasPlayableSource = false;
                }
                // A CustomRadio track source overrides both results above and turns them off.
                if (!TextUtils.isEmpty(dlnaTrackSource) && dlnaTrackSource.contains("CustomRadio")) {
                    canAddRadio = false;
                    hasPlayableSource = false;
                }
                lastPlayIndex = playViewMoreParams.getStartIndex();
                String strCurrentPage = playViewMoreParams.getCount();
                // A count or flag that does not parse as an integer is logged and stored as 0.
                try {
                    currentPage = Integer.parseInt(strCurrentPage);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    currentPage = 0;
                }
                String strTotalPages = playViewMoreParams.getFlag();
                try {
                    totalPages = Integer.parseInt(strTotalPages);
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                    totalPages = 0;
                }
                userId = playViewMoreParams.getArtist();
                sourceName = playViewMoreParams.getTitle();
                // A title that starts with "clock_" and is longer than eight characters loses its
                // first eight characters. For example, "clock_01Jazz" becomes "Jazz". A title of
                // eight characters or fewer is kept unchanged.
                if (!TextUtils.isEmpty(sourceName) && sourceName.startsWith("clock_") && sourceName.length() > 8) {
                    sourceName = sourceName.substring(8);
                }
                // Like the early-return branch, this counts down exactly once per call. That keeps
                // the three-lookup total in step with showFor.
                if (pendingRequests.decrementAndGet() == 0) {
                    finishLoad(activity, view);
                }
            }
        }
    }

    /**
     * Fetches the equalizer state and writes its name into the EQ row on the UI thread. A missing
     * or non-HttpResult reply, and any JSON parse error, go to onError2, which does nothing beyond
     * the base class.
     */
    private void loadEqualizerName(final Activity activity) {
        DeviceRequests.getEqBand(deviceItem, new NoOpCallback() {
            @Override
            public void onError2(Exception exception) {
                super.onError2(exception);
            }

            @Override
            public void onSuccess2(Object obj) {
                super.onSuccess2(obj);
                // The body must be a JSON object. Only the "EQStat" and "Name" keys are read, and
                // each is optional.
                if (obj != null && (obj instanceof HttpResult)) {
                    String str = ((HttpResult) obj).body;
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // Example: {"EQStat":"On","Name":"Rock"} shows "Rock". An EQStat of "Off",
                        // a missing or empty Name, or Name "None" all show "Off".
                        final boolean equals = jSONObject.has("EQStat") && jSONObject.getString("EQStat").equals("Off");
                        final String string = jSONObject.has("Name") ? jSONObject.getString("Name") : "";
                        activity.runOnUiThread(()-> updateEqText(equals, string));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onError2(new Exception("fail"));
                    }
                } else {
                    onError2(new Exception("fail"));
                }

            }

            private void updateEqText(boolean equals, String string) {
                TextView textView = findEqView();
                if (textView != null) {
                    // The text is set only when the EQ row is currently in the list; otherwise the
                    // result is dropped.
                    if (equals || TextUtils.isEmpty(string) || string.equals("None")) {
                        textView.setText("Off");
                    } else {
                        textView.setText(string);
                    }
                }
            }
        });
    }

    /**
     * Finds the EQ row by its view tag. It returns null when that row is not currently attached in
     * the list or is not a TextView.
     */
    public TextView findEqView() {
        View view = moreList.findViewWithTag("getEQView");
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }

    /**
     * Despite the name, this queries the favorite state and counts down one pending lookup. An
     * error also sets canFavorite to false, which removes the favorite entry from the next build.
     */
    public void refreshAfterAlarm(final Activity activity, final View view) {
        musicActions.queryFavorite(new PlayMoreCallback() {
            @Override
            public void onResult(boolean success) {
                isFavorite = success;
                int pendingRequest = pendingRequests.decrementAndGet();
                if (pendingRequest == 0) {
                    finishLoad(activity, view);
                }
            }

            @Override
            public void onError(Throwable error) {
                isFavorite = false;
                canFavorite = false;
                int pendingRequest = pendingRequests.decrementAndGet();
                if (pendingRequest == 0) {
                    finishLoad(activity, view);
                }
            }
        });
    }

    /**
     * Resolves a manager for the current device's track source and logs in. After login it starts
     * the three counted lookups and the sleep-timer request, and the popup appears once all three
     * lookups finish. Artist and album entries are allowed.
     */
    public void showFor(final Activity activity, final View view) {
        hideArtistAlbum = false;
        deviceItem = ZentaliaApplication.instance.currentDevice;
        if (deviceItem == null) {
            return;
        }
        DeviceInfoExt deviceInfoExt = deviceItem.devInfoExt;
        sourceType = deviceInfoExt.getDlnaTrackSource();
        albumTitle = deviceInfoExt.albumInfo.title;
        if (musicActions != null) {
            musicActions = null;
        }
        // The manager is chosen from the track source and the Alexa or Pandora flag, then bound to
        // the device. Flags are read here and read again after login.
        musicActions = PlayMoreManagerFactory.resolveManager(deviceInfoExt.getDlnaTrackSource(), deviceInfoExt.isAlexaOrPandora());
        musicActions.setDevice(deviceItem);
        menuItemEnabled = musicActions.getMenuFlags();
        // The counter is set to three, once for each of refreshAfterAlarm, loadPlayInfoAsync and
        // refreshThenShow. Each decrements once. Adding or removing a counted lookup means
        // changing this number in both show methods.
        pendingRequests.set(3);
        // With a null activity or view, the manager and flags are still set up, but nothing is
        // requested or shown.
        if (activity == null || view == null || deviceItem == null) {
            return;
        }
        // The 20-second loading dialog is closed by finishLoad, or by onError if login fails.
        ZentaliaApplication.instance.showLoadingDialog(activity, 20000L, null);
        musicActions.login(new PlayMoreCallback() {
            @Override
            public void onResult(boolean success) {
                // Flags are read again after a successful login, before any lookup builds the menu
                // from them.
                menuItemEnabled = musicActions.getMenuFlags();
                refreshAfterAlarm(activity, view);
                loadPlayInfoAsync(activity, view);
                refreshThenShow(activity, view);
                loadShutdownDelay(activity);
                // Rebuilds the rows on the main thread right away, using the field values held
                // before the lookups report back. showPopup rebuilds them again with the final
                // values.
                UiUtils.runOnMainThread(() -> updateMenu());
            }

            // A failed login only closes the loading dialog. No lookups run and the popup is not
            // shown.
            @Override
            public void onError(Throwable error) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, "");
            }

            private void updateMenu() {
                updateItems(isFavorite, shutdownDelay, hasPlayableSource, isInMyMusic);
            }
        });
    }

    /**
     * Same flow as showFor. The only difference is that the caller sets hideArtistAlbum, and when
     * it is true the artist and album entries are left out whatever the manager flags say.
     */
    public void showForOther(final Activity activity, final View view, boolean inHideArtistAlbum) {
        hideArtistAlbum = inHideArtistAlbum;
        deviceItem = ZentaliaApplication.instance.currentDevice;
        if (deviceItem == null) {
            return;
        }
        DeviceInfoExt deviceInfoExt = deviceItem.devInfoExt;
        sourceType = deviceInfoExt.getDlnaTrackSource();
        albumTitle = deviceInfoExt.albumInfo.title;
        if (musicActions != null) {
            musicActions = null;
        }
        musicActions = PlayMoreManagerFactory.resolveManager(deviceInfoExt.getDlnaTrackSource(), deviceInfoExt.isAlexaOrPandora());
        musicActions.setDevice(deviceItem);
        menuItemEnabled = musicActions.getMenuFlags();
        pendingRequests.set(3);
        if (activity == null || view == null || deviceItem == null) {
            return;
        }
        ZentaliaApplication.instance.showLoadingDialog(activity, 20000L, null);
        musicActions.login(new PlayMoreCallback() {
            @Override
            public void onResult(boolean success) {
                menuItemEnabled = musicActions.getMenuFlags();
                refreshAfterAlarm(activity, view);
                loadPlayInfoAsync(activity, view);
                refreshThenShow(activity, view);
                loadShutdownDelay(activity);
                UiUtils.runOnMainThread(() -> updateMenu());
            }

            @Override
            public void onError(Throwable error) {
                ZentaliaApplication.instance.toggleLoadingDialog(activity, false, "");
            }
            private void updateMenu() {
                updateItems(isFavorite, shutdownDelay, hasPlayableSource, isInMyMusic);
            }
        });
    }

    /**
     * Finds the shutdown row by its view tag, with the same null rules as findEqView.
     */
    public TextView findShutdownView() {
        View view = moreList.findViewWithTag("getShutdownView");
        if (view instanceof TextView) {
            return (TextView) view;
        }
        return null;
    }

    /**
     * Counts down the auto-off time and writes the remaining seconds to the shutdown row once per
     * interval. Every update is posted through runOnUiThread on the activity passed in.
     */
    class ShutdownTimer extends CountDownTimer {
        private Activity activity;

        public ShutdownTimer(Activity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            // Finishing clears the row, because updateShutdownText treats 0 as "no time".
            activity.runOnUiThread(() -> resetShutdownText());
        }

        @Override
        public void onTick(long millisUntilFinished) {
            activity.runOnUiThread(() -> showRemaining(millisUntilFinished));
        }

        private void showRemaining(long millisUntilFinished) {
            // Integer division drops partial seconds: 59999 ms becomes 59 and shows "00:59".
            updateShutdownText((int) (millisUntilFinished / 1000));
        }

        private void resetShutdownText() {
            updateShutdownText(0);
        }
    }
}
